package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Travel in the modal screen: its banner.
 */
public class TravelFragment extends BannerFragment {
    private static final String BANNER_ID = "13245";

    public static TravelFragment newInstance() {
        return new TravelFragment();
    }

    /**
     * The banner replaces the scroller's content once loaded, so there is no view of its own.
     */
    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup container) {
        loadBannerWithRetry(BANNER_ID);
        return null;
    }
}
