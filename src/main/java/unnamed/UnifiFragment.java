package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unifi in the modal screen: its banner.
 */
public class UnifiFragment extends BannerFragment {
    private static final String BANNER_ID = "13243";

    public static UnifiFragment newInstance() {
        return new UnifiFragment();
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
