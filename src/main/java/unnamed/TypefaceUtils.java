package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's typefaces by style: 0 regular, 1 italic, 2 bold, 3 bold italic.
 */
public final class TypefaceUtils {
    private TypefaceUtils() {
    }

    public static Typeface getTypeface(Context context, int style) {
        return Typeface.create(Typeface.SANS_SERIF, style);
    }
}
