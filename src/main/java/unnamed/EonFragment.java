package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * EON in the modal screen: its banner, or the smart TV banner when opened for a smart SIM.
 */
public class EonFragment extends BannerFragment {
    private static final String ARG_IS_SMART_SIM = "arg_smart_sim";
    private static final String BANNER_ID = "13241";
    private static final String SMART_TV_BANNER_ID = "13242";

    public static EonFragment newInstance(boolean isSmartSim) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_SMART_SIM, isSmartSim);
        EonFragment fragment = new EonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The banner replaces the scroller's content once loaded, so there is no view of its own.
     */
    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup container) {
        boolean isSmartSim = getArguments() != null && getArguments().getBoolean(ARG_IS_SMART_SIM);
        loadBannerWithRetry(isSmartSim ? SMART_TV_BANNER_ID : BANNER_ID);
        return null;
    }
}
