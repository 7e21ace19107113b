package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {
    private DateFormatter() {
    }

    public static String format(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Formats a server timestamp: epoch milliseconds as digits, or "yyyy-MM-dd'T'HH:mm:ss" (a space
     * for the T, and anything after the seconds, are accepted). Text that is neither comes back as
     * it is.
     */
    public static String formatTimestamp(String value, String pattern) {
        if (value == null) return null;
        Date date;
        if (value.matches("\\d+")) {
            date = new Date(Long.parseLong(value));
        } else {
            String text = value.replace(' ', 'T');
            try {
                date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                        .parse(text.length() > 19 ? text.substring(0, 19) : text);
            } catch (ParseException e) {
                return value;
            }
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
