/*
 * Tests BannerFragment's loading and error handling through OneBanner, a minimal subclass pushed
 * onto MainActivity. OneBanner starts loadBannerWithRetry with the id in its arguments and counts
 * how often its content is built. open() returns the fragment only after the activity has idled
 * and the request has settled. One test follows a banner that loads and links out; the other
 * follows the error messages and the reload button.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

import rs.solrivan.MainActivity;
import rs.solrivan.R;
import rs.solrivan.StandInScreenBase;

/** The banner base, through a screen that only loads a banner, hosted in MainActivity. */
public class BannerFragmentTest extends StandInScreenBase {

    /** Loads the banner named in its arguments each time its content is built. */
    public static class OneBanner extends BannerFragment {
        /**
         * Counts createContentView calls, so a reload can be seen to rebuild the content.
         */
        int built;

        @Override
        public View createContentView(LayoutInflater layoutInflater, ViewGroup container) {
            built++;
            loadBannerWithRetry(getArguments().getString("id"));
            // Returns no view of its own; the progress, banner and error views the tests look up
            // are still found in the fragment's root.
            return null;
        }
    }

    private MainActivity activity;

    private OneBanner open(String id) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OneBanner fragment = new OneBanner();
        fragment.setArguments(new android.os.Bundle());
        fragment.getArguments().putString("id", id);
        activity.pushFragment(fragment);
        idle();
        settle();
        return fragment;
    }

    @Test
    public void bannerShowsAndItsButtonOpensTheLink() throws Exception {
        View root = open("11891").getView();
        // A loaded banner hides the progress bar and fills the bold text, the plain text and the
        // button label.
        assertEquals(View.GONE, root.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(text(root, R.id.banner_top_bold_text).length() > 0);
        assertTrue(text(root, R.id.banner_simple_text).length() > 0);
        View fab = root.findViewById(R.id.fab);
        assertTrue(text(root, R.id.fab).length() > 0);
        fab.performClick();
        // The button starts an activity whose data is a web address.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("http"));
    }

    @Test
    public void errorsShowTheirMessageAndReloadRebuildsTheContent() throws Exception {
        OneBanner fragment = open("404404");
        View root = fragment.getView();
        // Id "404404" ends in the generic error message, not the no-network one.
        assertEquals(activity.getString(R.string.other_error), text(root, R.id.error_text));

        // With no active network, the same onLoadError call shows the no-network message instead
        // and makes the reload button visible.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fragment.onLoadError(new IOException("offline"));
        assertEquals(activity.getString(R.string.error_message_no_network), text(root, R.id.error_text));
        assertEquals(View.VISIBLE, root.findViewById(R.id.error_reload).getVisibility());

        root.findViewById(R.id.error_reload).performClick();
        // Reload builds the content a second time and shows the progress bar until the new request
        // settles, which again ends in the generic error.
        assertEquals(2, fragment.built);
        assertEquals(View.VISIBLE, root.findViewById(R.id.progress_bar).getVisibility());
        settle();
        assertEquals(activity.getString(R.string.other_error), text(root, R.id.error_text));
    }
}
