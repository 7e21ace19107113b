package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

public final class TextUtil {
    private TextUtil() {
    }

    /** The text between start and end, trimmed; the whole text when the range is not in it. */
    public static String substring(String text, int start, int end) {
        if (start < 0 || end > text.length() || start > end) return text;
        return text.substring(start, end).trim();
    }

    /** The text with the part from start to end set smaller (the decimals of an amount). */
    public static Spannable createSpannable(String text, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new RelativeSizeSpan(0.6f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
