package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's typeface in a Typeface style: 0 normal, 1 bold, 2 italic, 3 bold italic.
 */
public final class TypefaceUtils {
    private TypefaceUtils() {
    }

    public static Typeface getTypeface(Context context, int style) {
        return Typeface.create(Typeface.SANS_SERIF, style);
    }
}
