package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unifon in the modal screen: its banner.
 */
public class UnifonFragment extends BannerFragment {
    private static final String BANNER_ID = "13244";

    public static UnifonFragment newInstance() {
        return new UnifonFragment();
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
