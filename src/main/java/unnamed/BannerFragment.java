/*
 * An abstract fragment places a subclass's content inside a scroll view and can replace it with a
 * server banner or an error or empty-state panel. onCreateView must run first, because it stores
 * the inflater, progress view and scroll view that every other method uses. loadBanner fetches a
 * banner through ApiService.getBanner, and showBanner then swaps the scroll view's child for the
 * banner layout. Errors can show a panel whose reload button rebuilds the subclass content. The
 * scroll host, either the parent fragment or the activity, receives the scroll view, and
 * onDestroyView cancels the pending banner call.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rs.solrivan.App;
import rs.solrivan.MainActivity;
import rs.solrivan.R;
import rs.solrivan.domain.Banner;

public abstract class BannerFragment extends BaseFragment {
    /**
     * Only the latest request is kept; a second loadBanner overwrites the reference, so
     * onDestroyView cancels only that one.
     */
    public Call<Banner> bannerCall;
    public LayoutInflater inflater;
    public View progressView;
    /**
     * reload sets this to true, and nothing in this class resets it.
     */
    public boolean reloading = false;
    public ObservableScrollView scrollView;

    /**
     * Subclasses return their main view, or null to leave the scroll view empty.
     */
    public abstract View createContentView(LayoutInflater layoutInflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        this.inflater = layoutInflater;
        View rootView = layoutInflater.inflate(R.layout.fragment_banner, container, false);
        this.progressView = rootView.findViewById(R.id.progress_bar);
        this.scrollView = (ObservableScrollView) rootView.findViewById(R.id.main_scroller);
        view = createContentView(layoutInflater, this.scrollView);
        if (view != null) {
            this.scrollView.addView(view);
        }
        // A parent fragment host is preferred over the activity, and with no host the scroll view
        // is not reported.
        ScrollHost host = getBannerHost();
        if (host != null) {
            host.attachScrollView(this.scrollView);
        }
        return rootView;
    }

    public void showMessageRes(int messageRes, int iconRes, boolean showReload) {
        // getString needs an attached context and would throw once the fragment is detached, so
        // the message is dropped then.
        if (getContext() != null) {
            showEmptyState(getString(messageRes), iconRes, showReload);
        }
    }

    public void showEmptyState(String message, int iconRes, boolean showReload) {
        this.progressView.setVisibility(View.GONE);
        // A ScrollView holds one direct child, so the old content is removed before the panel is
        // added; showBanner and reload clear it the same way.
        this.scrollView.removeAllViews();
        View errorView = this.inflater.inflate(R.layout.banner_error, this.scrollView, false);
        ImageView icon = (ImageView) errorView.findViewById(R.id.error_icon);
        TextView textView = (TextView) errorView.findViewById(R.id.error_text);
        View reloadButton = errorView.findViewById(R.id.error_reload);
        textView.setText(message);
        // Both 0 and -1 mean no icon, and the image view is hidden.
        if (iconRes == 0 || iconRes == -1) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageResource(iconRes);
        }
        // With showReload the button stays as laid out and reruns reload when tapped; without it
        // the button is hidden.
        if (showReload) {
            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerFragment.this.reload();
                }
            });
        } else {
            reloadButton.setVisibility(View.GONE);
        }
        this.scrollView.addView(errorView);
    }

    /**
     * With showMessages false, a failed or empty reply only hides the progress bar and leaves the
     * current content in place.
     */
    public void loadBanner(String bannerId, final boolean showMessages) {
        this.progressView.setVisibility(View.VISIBLE);
        this.bannerCall = App.getApi().getBanner("SBB", bannerId);
        this.bannerCall.enqueue(new Callback<Banner>() {
            @Override
            public void onResponse(Call<Banner> call, Response<Banner> response) {
                // The callback runs after the request ends, so it touches views only if the
                // fragment is still added and onDestroyView has not cancelled the call.
                if (BannerFragment.this.isAdded() && !call.isCanceled()) {
                    BannerFragment.this.progressView.setVisibility(View.GONE);
                    // A 2xx reply with a null body is handled as a failure, like a non-2xx status.
                    if (response.isSuccessful() && response.body() != null) {
                        BannerFragment.this.showBanner(response.body());
                    } else if (showMessages) {
                        BannerFragment.this.showGenericError();
                    }
                }
            }

            @Override
            public void onFailure(Call<Banner> call, Throwable t) {
                t.printStackTrace();
                if (BannerFragment.this.isAdded() && !call.isCanceled()) {
                    BannerFragment.this.progressView.setVisibility(View.GONE);
                    if (showMessages) {
                        BannerFragment.this.showGenericError();
                    }
                }
            }
        });
    }

    /**
     * The throwable is not inspected: with no connection the no-network panel shows, otherwise the
     * generic error.
     */
    public void onLoadError(Throwable throwable) {
        if (!NetworkUtils.isConnected(getContext())) {
            showNoConnection();
        } else {
            showGenericError();
        }
    }

    public void showBanner(final Banner banner) {
        this.scrollView.removeAllViews();
        View contentView = this.inflater.inflate(R.layout.banner_normal, this.scrollView, false);
        TextView topText = (TextView) contentView.findViewById(R.id.banner_top_bold_text);
        TextView description = (TextView) contentView.findViewById(R.id.banner_simple_text);
        ImageView mainImage = (ImageView) contentView.findViewById(R.id.banner_top_image);
        TextView middleText = (TextView) contentView.findViewById(R.id.banner_middle_text);
        topText.setText(banner.getTitle());
        description.setText(banner.getDescription());
        GlideApp.with(getContext()).load(banner.getPhotoUrl()).into(mainImage);
        // A null body hides the middle text; otherwise the body is rendered as HTML, so its markup
        // appears as formatting.
        if (banner.getBody() != null) {
            middleText.setText(Html.fromHtml(banner.getBody()));
        } else {
            middleText.setVisibility(View.GONE);
        }
        Button fab = (Button) contentView.findViewById(R.id.fab);
        fab.setBackgroundResource(getButtonBackground());
        fab.setText(banner.getLinkName());
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlNavigator.open(BannerFragment.this.getContext(), banner.getUrl());
                // Each tap logs the same fixed event name with no parameters.
                App.logEvent("upgrade_paketa", null);
            }
        });
        // The video block is made visible only when a video URL is present.
        if (banner.getVideoUrl() != null) {
            ImageView videoImage = (ImageView) contentView.findViewById(R.id.banner_video_image);
            GlideApp.with(getContext()).load(banner.getVideoImageUrl()).into(videoImage);
            View videoContainer = contentView.findViewById(R.id.video_container);
            videoContainer.setVisibility(View.VISIBLE);
            videoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlNavigator.open(BannerFragment.this.getActivity(), banner.getVideoUrl());
                }
            });
        }
        this.scrollView.addView(contentView);
    }

    public void loadBannerWithRetry(String bannerId) {
        loadBanner(bannerId, true);
    }

    /**
     * Returns the parent fragment if it implements ScrollHost, otherwise the activity if it does,
     * otherwise null.
     */
    public final ScrollHost getBannerHost() {
        if (getParentFragment() != null && (getParentFragment() instanceof ScrollHost)) {
            return (ScrollHost) getParentFragment();
        }
        if (getActivity() == null || !(getActivity() instanceof ScrollHost)) {
            return null;
        }
        return (ScrollHost) getActivity();
    }

    public int getButtonBackground() {
        return R.drawable.app_button_red_shadow_small_bg;
    }

    public void logout() {
        // popBackStack is asynchronous, so the count does not change during the loop and one pop
        // is queued per entry; three entries queue three pops.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {
                getFragmentManager().popBackStack();
            }
        }
        // The session and the three stores are cleared before the sign-in screen replaces the
        // current one, and the activity must be a MainActivity for the cast.
        App.clearSession();
        LocalStorage.getInstance().clear();
        DeviceInfoStore.getInstance().clear();
        PreferenceStore.getInstance().clear();
        ((MainActivity) getActivity()).replaceFragment(SignInFragment.newInstance());
    }

    public void notifyParentRefresh() {
        // The parent is cast to BaseFragment before the instanceof test, so the parent must be a
        // BaseFragment; one that is not Refreshable is ignored.
        BaseFragment parent = (BaseFragment) getParentFragment();
        if (parent != null && (parent instanceof Refreshable)) {
            ((Refreshable) parent).onRefresh();
        }
    }

    public void reload() {
        this.scrollView.removeAllViews();
        // The shared cached data is dropped before the subclass content is recreated, and
        // reloading records that this build came from reload.
        LocalStorage.getInstance().cachedData = null;
        View contentView = createContentView(this.inflater, this.scrollView);
        if (contentView != null) {
            this.scrollView.addView(contentView);
        }
        this.reloading = true;
        notifyBannerReady();
    }

    public void notifyBannerReady() {
        ScrollHost host = getBannerHost();
        if (host != null) {
            // Scrolls to the top and reports offset 0, so the host's scroll-driven state matches
            // the new content.
            this.scrollView.scrollVerticallyTo(0);
            host.onScrolled(this.scrollView, 0);
        }
    }

    public void openHome() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).replaceFragment(DeactivatedAccountFragment.newInstance(true));
        }
    }

    /**
     * Reload is offered for the no-network and generic errors but not for the no-data panel.
     */
    public void showNoConnection() {
        showMessageRes(R.string.error_message_no_network, R.drawable.no_connection, true);
    }

    public void showNoData() {
        showMessageRes(R.string.no_data_message, R.drawable.device_list_icon, false);
    }

    public void showGenericError() {
        showMessageRes(R.string.other_error, R.drawable.error, true);
    }

    @Override
    public void onDestroyView() {
        // Cancelling makes isCanceled true, and the banner callbacks check it before touching the
        // views released here.
        if (this.bannerCall != null) {
            this.bannerCall.cancel();
        }
        super.onDestroyView();
    }
}
