/*
 * Opens a web address by passing an ACTION_VIEW intent with the parsed URI to the context's
 * startActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UrlNavigator {
    private UrlNavigator() {
    }

    /** Opens the URL in the browser. */
    public static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
