/*
 * Shows a modal screen chosen by the integer "type" intent extra. It inflates a banner into
 * modal_content and, for types 1 to 6, adds a matching fragment to header_fragment. Type 4 uses a
 * different banner layout and can load an extra image with Glide from the "extra_superset_image"
 * string. The other types set a banner image, a title and a small icon above the title. As a
 * ScrollHost it receives scroll positions from attachScrollView's callbacks or from onScrolled,
 * and both paths call translateHeader. Tapping the header acts as Back.
 */
package rs.solrivan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

import java.util.HashMap;
import java.util.Map;

import unnamed.BannerFragment;
import androidx.core.content.ContextCompat;
import unnamed.EonFragment;
import unnamed.GlideApp;
import androidx.fragment.app.FragmentTransaction;
import unnamed.ScrollHost;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import unnamed.SupersetFragment;
import unnamed.TidalActivationFragment;
import unnamed.TitledActivity;
import unnamed.TravelFragment;
import unnamed.UnifiFragment;
import unnamed.UnifonFragment;
import androidx.core.view.ViewCompat;

public class ModalActivity extends TitledActivity implements ScrollHost {

    public View headerView;
    public ViewGroup contentContainer;
    /**
     * Pixel size of modal_header_height. It is used both as the scroll view's top padding and as
     * the largest upward shift of the header.
     */
    public int headerHeight;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_modal);

        // A missing extra gives 0, which matches no case. The banner is then shown without an
        // image or text, no fragment is added, and the screen is logged as an empty name.
        int type = getIntent().getIntExtra("type", 0);

        headerHeight = getResources().getDimensionPixelSize(R.dimen.modal_header_height);

        contentContainer = findViewById(R.id.modal_content);
        headerView = findViewById(R.id.header_container);

        BannerFragment fragment = null;
        String screen = "";

        View bannerView;
        ImageView imgBanner;
        TextView tvText;
        ImageView imgSupersetBanner;

        // Only the type 4 layout has img_superset_banner. For other types imgSupersetBanner stays
        // null, and only case 4 uses it.
        if (type == 4) {
            // Inflating with the parent but attachToRoot false gives the view the container's
            // layout params without attaching it. addView below attaches it.
            bannerView = LayoutInflater.from(this).inflate(R.layout.vh_modal_item_superset, contentContainer, false);
            imgBanner = bannerView.findViewById(R.id.img_icon);
            tvText = bannerView.findViewById(R.id.tv_text);
            imgSupersetBanner = bannerView.findViewById(R.id.img_superset_banner);
        } else {
            bannerView = LayoutInflater.from(this).inflate(R.layout.vh_modal_item, contentContainer, false);
            imgBanner = bannerView.findViewById(R.id.img_icon);
            tvText = bannerView.findViewById(R.id.tv_text);
            imgSupersetBanner = null;
        }

        contentContainer.addView(bannerView);

        switch (type) {
            case 1:
                // Defaults to false when the extra is missing.
                boolean isSmartSim = getIntent().getBooleanExtra("eon_smart_tv", false);
                fragment = EonFragment.newInstance(isSmartSim);
                imgBanner.setImageResource(R.drawable.header_eon);
                tvText.setText(R.string.eon_title);
                tvText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_packages_eon_12), null,null);
                screen = "EON";
                break;
            case 3:
                fragment = UnifonFragment.newInstance();
                imgBanner.setImageResource(R.drawable.header_unifon);
                tvText.setText(R.string.unifon_title);
                tvText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_packages_unifon_12), null,null);
                screen = "Unifon";
                break;
            case 2:
                fragment = UnifiFragment.newInstance();
                imgBanner.setImageResource(R.drawable.header_unifi);
                tvText.setText(R.string.unifi_title);
                tvText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_packages_unifi_12), null,null);
                screen = "Unifi";
                break;
            case 5:
                fragment = TravelFragment.newInstance();
                imgBanner.setImageResource(R.drawable.header_travel);
                tvText.setText(R.string.travel_title);
                tvText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_packages_travel_12),null,null);
                screen = "Travel";
                break;
            case 4:
                boolean isSupersetEligible = getIntent().getBooleanExtra("extra_superset_eligibility", false);
                String supersetImage = getIntent().getStringExtra("extra_superset_image");
                fragment = SupersetFragment.newInstance(isSupersetEligible);
                imgBanner.setImageResource(R.drawable.header_sve);
                // The image is loaded only when the string is neither null nor empty. Otherwise
                // img_superset_banner keeps whatever its layout sets.
                if (!TextUtils.isEmpty(supersetImage)) {
                    GlideApp.with(this).load(supersetImage).into(imgSupersetBanner);
                }
                screen = "Superset";
                break;
            case 6:
                fragment = TidalActivationFragment.newInstance();
                imgBanner.setImageResource(R.drawable.header_tidal);
                tvText.setText(R.string.tidal_title);
                tvText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.ic_favorites_tidal_12), null,null);
                screen = "Tidal";
                break;
        }

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the earlier one, and adding it again would stack a second copy in
        // header_fragment.
        if (fragment != null && state == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.header_fragment, fragment);
            // commitNow runs the transaction immediately instead of queueing it, so the fragment
            // is attached before onCreate continues.
            transaction.commitNow();
        }

        Map<String, String> props = new HashMap<>();
        props.put("modal", "true");
        // Logged on every creation, recreation included, with a "modal" property of "true".
        App.logScreen(screen, props);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void attachScrollView(ObservableScrollView scrollView) {
        // The content starts below the header and scrolls up under it, so none of the fragment's
        // area is left blank when the header moves up.
        scrollView.setPadding(scrollView.getPaddingLeft(), headerHeight, scrollView.getPaddingRight(), scrollView.getPaddingBottom());
        scrollView.setClipToPadding(false);
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Only a first event at position 0 is ignored. Any later position, including a
                // scroll back to 0, moves the header.
                if (scrollY == 0 && firstScroll) {
                    return;
                }
                translateHeader(scrollY);
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }
        });
    }

    @Override
    public void onScrolled(Object scrollView, int scrollY) {
        translateHeader(scrollY);
    }

    // Moves the header up at three quarters of the scroll speed, at most by its own height.
    public final void translateHeader(int scrollY) {
        // Upward only: the negated offset is capped at 0, so overscroll with a negative scrollY
        // leaves the header in place. With headerHeight 200, scrollY 100 gives -75, while scrollY
        // 400 gives -300, clamped to -200.
        float ty = Math.min(-scrollY * 0.75f, 0);
        float translationY = Math.max(ty, -headerHeight);
        // Content and header are shifted by the same amount, so the content stays directly below
        // the header.
        ViewCompat.setTranslationY(contentContainer, translationY);
        ViewCompat.setTranslationY(headerView, translationY);
    }

}
