package unnamed;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

/**
 * A screen whose header follows the scroll of a hosted fragment's scroll view.
 */
public interface ScrollHost {
    /** Hands over the fragment's scroll view, so the host can follow it. */
    void attachScrollView(ObservableScrollView scrollView);

    /** The fragment's content scrolled to scrollY without a scroll event (e.g. after a reload). */
    void onScrolled(Object scrollView, int scrollY);
}
