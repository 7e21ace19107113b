/*
 * Loads a drawable by resource id, first through AppCompatResources (which can inflate vector
 * drawables, themed by wrapping the context) and otherwise through ResourcesCompat with an
 * explicit theme. The static volatile flag vectorEnabled is shared by every caller and thread:
 * once a NoClassDefFoundError shows the AppCompat path cannot be used, each later call goes
 * straight to the resources path. The two-context overloads keep the caller's context apart from
 * the context whose resources hold the id.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * A helper class for loading drawables. It first tries the vector-capable
 * loader and falls back to loading the drawable from the resources.
 */
public final class DrawableDecoderCompat {

    /**
     * Tracks whether the vector-capable loader is available.
     */
    public static volatile boolean vectorEnabled = true;

    public static Drawable getDrawable(Context context, int resId, Theme theme) {
        return getDrawable(context, context, resId, theme);
    }

    public static Drawable getDrawable(Context context, Context resContext,
            int resId) {

        return getDrawable(context, resContext, resId, null);
    }

    public static Drawable getDrawable(Context context, Context resContext,
            int resId, Theme theme) {

        // NoClassDefFoundError and Resources.NotFoundException fall through to the resources path
        // below, while IllegalStateException is rethrown unless the resource context belongs to
        // another package.
        try {
            if (vectorEnabled)
                return loadVector(resContext, resId, theme);

        } catch (NoClassDefFoundError ex) {
            // Vector drawable not available
            vectorEnabled = false;
        } catch (IllegalStateException ex) {
            // For another package's resources, ContextCompat loads the drawable from that context
            // directly instead of through the vector path.
            if (!context.getPackageName().equals(resContext.getPackageName())) {
                return ContextCompat.getDrawable(resContext, resId);
            }

            throw ex;
        } catch (Resources.NotFoundException ex) {
            // Vector drawable failed to load
        }

        // The fallback needs a theme so themed attributes resolve; with none passed, the resource
        // context's own theme is used.
        if (theme == null) theme = resContext.getTheme();
        return loadFromResources(resContext, resId, theme);
    }

    public static Drawable loadFromResources(Context context, int resId, Theme theme) {
        //noinspection deprecation
        return ResourcesCompat.getDrawable(context.getResources(), resId, theme);
    }

    public static Drawable loadVector(Context context, int resId, Theme theme) {
        // Wrapping happens only for a non-null theme; null keeps the context's own theme.
        if (theme != null)
            context = new ContextThemeWrapper(context, theme);

        return AppCompatResources.getDrawable(context, resId);
    }
}
