/*
 * Opens ModalActivity for each of six types through openModal. For each it checks the text, the
 * superset banner image, the header fragment's class and its bold banner text, then that
 * recreation keeps a single fragment and that tapping the header finishes the activity. The second
 * test scrolls a banner fragment's ScrollView and checks that the header and the content container
 * move up by three quarters of the scroll, capped at the header height.
 */
package rs.solrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import unnamed.BannerFragment;
import unnamed.DeviceInfoStore;
import unnamed.EonFragment;
import unnamed.SupersetFragment;
import unnamed.TidalActivationFragment;
import unnamed.TravelFragment;
import unnamed.UnifiFragment;
import unnamed.UnifonFragment;

/** Each type of the modal screen, and the header following the fragment's scroll. */
public class ModalActivityTest extends StandInScreenBase {

    @Before
    public void signedIn() {
        signIn("1000123");
        // Set to null before every test, so no test sees a Tidal response left by another.
        DeviceInfoStore.getInstance().setTidalResponse(null);
    }

    @Test
    public void eachTypeShowsItsBannerAndFragmentOnce() throws Exception {
        // Each row holds the type, the expected header fragment class, the expected tv_text, and
        // the expected bold banner text, or null where that text is not checked.
        Object[][] types = {
                {1, EonFragment.class, "EON", "EON"},
                {2, UnifiFragment.class, "Unifi", "Unifi"},
                {3, UnifonFragment.class, "Unifon", "Unifon"},
                {4, SupersetFragment.class, "", null},
                {5, TravelFragment.class, "Travel", "Travel"},
                {6, TidalActivationFragment.class, "Tidal", null},
        };
        for (Object[] type : types) {
            ActivityController<ModalActivity> controller = openModal((Integer) type[0], null, false);
            ModalActivity activity = controller.get();
            assertEquals(type[2], text(activity.contentContainer, R.id.tv_text));
            // Only type 4 has the superset banner image in its layout.
            assertEquals((Integer) type[0] == 4, activity.findViewById(R.id.img_superset_banner) != null);
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.header_fragment);
            assertEquals(type[1], fragment.getClass());
            if (type[3] != null) assertEquals(type[3], text(fragment.getView(), R.id.banner_top_bold_text));

            controller.recreate();
            settle();
            // After recreation the fragment manager restores the header fragment itself, and the
            // activity must not add a second one.
            assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
            controller.get().headerView.performClick();
            assertTrue(controller.get().isFinishing());
        }
        // With a string and true as its extra arguments, type 1 shows EON Smart TV as its bold
        // text instead of EON.
        Fragment smartTv = openModal(1, "eon_smart_tv", true).get().getSupportFragmentManager().findFragmentById(R.id.header_fragment);
        assertEquals("EON Smart TV", text(smartTv.getView(), R.id.banner_top_bold_text));
    }

    /** The view's top in its window, moved as it is drawn. */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static int headerBottom(ModalActivity activity) {
        return top(activity.headerView) + activity.headerView.getHeight();
    }

    @Test
    public void headerMovesUpByThreeQuartersOfTheScrollAtMostItsHeight() throws Exception {
        ModalActivity activity = openModal(5, null, false).get();
        BannerFragment fragment = (BannerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.header_fragment);
        assertNotNull(fragment.scrollView.getChildAt(0));
        // A child at least 5000 pixels tall in a 400-pixel viewport leaves room to scroll by 1000.
        fragment.scrollView.getChildAt(0).setMinimumHeight(5000);
        fragment.scrollView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        fragment.scrollView.layout(0, 0, 480, 400);
        // The content starts below the header.
        assertEquals(headerBottom(activity), top(fragment.scrollView.getChildAt(0)));

        fragment.scrollView.scrollTo(0, 100);
        // A scroll of 100 moves the header up by 0.75 * 100 = 75 pixels, and the content container
        // moves with it.
        assertEquals(-75f, activity.headerView.getTranslationY(), 0.01f);
        assertEquals(-75f, activity.contentContainer.getTranslationY(), 0.01f);
        // The fragment draws its content up to the moved header: no blank band between them.
        int padding = fragment.scrollView.getClipToPadding() ? fragment.scrollView.getPaddingTop() : 0;
        assertTrue(top(fragment.scrollView) + padding <= headerBottom(activity));

        fragment.scrollView.scrollTo(0, 1000);
        // At a scroll of 1000 the three-quarter move would be 750, which is held at the header
        // height, so both views stop at -headerHeight.
        assertEquals(-activity.headerHeight, activity.headerView.getTranslationY(), 0.01f);
        assertEquals(-activity.headerHeight, activity.contentContainer.getTranslationY(), 0.01f);
    }
}
