package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;

import rs.solrivan.R;

/**
 * Window set-up shared by the screens: the status bar in the app's dark colour, and the content kept
 * clear of the system bars.
 */
public final class ScreenHelper {
    private ScreenHelper() {
    }

    public static void setUp(Activity activity, View contentView) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        contentView.setFitsSystemWindows(true);
    }
}
