/*
 * Shows one television add-on from the launching intent, lets the user start its purchase and
 * returns the updated add-on as the activity result once a purchase reply has come. onCreate fills
 * the views and sets the image height from its width. It greys the buy button for an add-on being
 * bought or already bought, and logs a screen view; on Lollipop and later it also sets up
 * staggered window transitions. A buy tap starts a StatusPoller whose listener changes the add-on,
 * the button and the changed flag. Back and the get-off button call returnResult before finishing,
 * and onDestroy stops the poll held in purchaseTask.
 */
package rs.solrivan;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.transition.Fade;
import android.transition.Slide;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rs.solrivan.domain.AddOn;

import unnamed.TitledActivity;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import unnamed.DeviceUtils;
import unnamed.GlideApp;
import unnamed.StatusPoller;
import unnamed.UiHelper;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

public class TelevisionAddOnActivity extends TitledActivity {
    /**
     * Read from the intent extra "add_on"; the purchase listener changes it in place, and
     * returnResult sends it back.
     */
    private AddOn addOn;
    /**
     * Becomes true on any purchase reply; it decides whether a result is set at all.
     */
    private boolean changed;
    /**
     * The poll started by the latest buy tap, or null before any tap; onDestroy stops it and drops
     * it.
     */
    private StatusPoller purchaseTask;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (purchaseTask != null) {
            purchaseTask.stop();
        }
        purchaseTask = null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupTransitions() {
        // Title, price and description slide in staggered at 0, 100 and 200 ms; the system bar
        // backgrounds are excluded so they stay still.
        TransitionSet enterTransition = new TransitionSet();
        enterTransition.setInterpolator(new LinearOutSlowInInterpolator());
        enterTransition.excludeTarget(android.R.id.statusBarBackground, true);
        enterTransition.excludeTarget(android.R.id.navigationBarBackground, true);

        Slide titleSlide = new Slide();
        titleSlide.addTarget(R.id.productTitle);
        enterTransition.addTransition(titleSlide);

        Slide priceSlide = new Slide();
        priceSlide.addTarget(R.id.productPrice);
        priceSlide.setStartDelay(100);
        enterTransition.addTransition(priceSlide);

        Slide slide = new Slide();
        slide.addTarget(R.id.productDescription);
        slide.setStartDelay(200);
        enterTransition.addTransition(slide);

        getWindow().setEnterTransition(enterTransition);

        View logo = findViewById(R.id.tvLogo);
        View button = findViewById(R.id.getOffButton);
        ViewPropertyAnimatorCompat animator;

        // The logo and the get-off button start transparent, then each fades to full opacity over
        // 500 ms after a 400 ms delay, apart from the window transition.
        ViewCompat.setAlpha(logo, 0f);
        ViewCompat.setAlpha(button, 0f);
        animator = ViewCompat.animate(logo);
        animator.setDuration(500);
        animator.setStartDelay(400);
        animator.alpha(1f);
        animator = ViewCompat.animate(button);
        animator.setDuration(500);
        animator.setStartDelay(400);
        animator.alpha(1f);

        // On return the content fades out, with the system bar backgrounds again left out.
        Fade fade = new Fade();
        fade.excludeTarget(android.R.id.statusBarBackground, true);
        fade.excludeTarget(android.R.id.navigationBarBackground, true);
        getWindow().setReturnTransition(fade);
    }

    @Override
    public void onBackPressed() {
        returnResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content transitions must be requested before any content is added, which is why this
        // precedes super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.television_add_on_activity);

        addOn = getIntent().getParcelableExtra("add_on");
        // Without an add-on the screen closes at once and returns before any view, listener or log
        // is set up.
        if (addOn == null) {
            supportFinishAfterTransition();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupTransitions();
        }

        View root = findViewById(R.id.rootView);
        ImageView image = (ImageView) findViewById(R.id.productImage);
        TextView title = (TextView) findViewById(R.id.productTitle);
        TextView price = (TextView) findViewById(R.id.productPrice);
        TextView description = (TextView) findViewById(R.id.productDescription);
        // Tablets drop the description's padding on every side.
        if (DeviceUtils.isTablet()) {
            description.setPadding(0, 0, 0, 0);
        }
        title.setText(addOn.getBillingProductDisplayName());
        // Unlike the phone screen, the price text comes ready-made from the add-on for this
        // context.
        price.setText(addOn.getPriceString(this));
        // The description is HTML rendered through Html.fromHtml; with none, the layout's own text
        // stays.
        if (addOn.getDescription() != null) {
            description.setText(Html.fromHtml(addOn.getDescription()));
        }
        // The image path is appended to a fixed base address; the placeholder shows while it
        // loads, and no transition animation is used when the image replaces it.
        GlideApp.with(this).load("https://cdn.example/resources" + addOn.getImage())
            .placeholder(R.drawable.tv_logo_placeholder)
            .centerCrop()
            .transition(GenericTransitionOptions.withNoTransition())
            .into(image);
        // Once the width is known, set the height to keep the image's fixed aspect ratio
        image.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = image.getLayoutParams();
                // The height is the width times the fixed factor, cut to an int: a 1000 px width
                // gives 626.3158, stored as 626.
                params.height = (int) (image.getWidth() * 0.6263158f);
                image.setLayoutParams(params);
            }
        });
        FloatingActionButton button = (FloatingActionButton) findViewById(R.id.buyButton);
        // A purchase in progress disables the button and greys its tint; otherwise the layout's
        // tint stays as it is.
        if (addOn.isInProgress()) {
            button.setEnabled(false);
            button.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.accent_disabled)));
        }
        button.setOnClickListener(new PurchaseClickListener(this, root, button));
        // Get-off sets the result before finishing, in the same order as the back press.
        findViewById(R.id.getOffButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
                supportFinishAfterTransition();
            }
        });

        // Runs after the in-progress check above, so an add-on can be disabled for either reason
        // and the second check only repeats the same state.
        refreshPurchaseState(addOn.getBillingCode());

        // Screen view logged with the add-on's billing name and code.
        Map<String, String> params = new HashMap<>();
        params.put("app_name", addOn.getBillingName());
        params.put("addon_id", addOn.getBillingCode());
        App.logScreen("TV dodatak", params);
    }

    /**
     * An add-on already bought (bpEnabled "true") shows the buy button greyed and disabled, as one
     * being purchased does.
     */
    private void refreshPurchaseState(String billingCode) {
        // Boolean.parseBoolean treats null or any text other than "true", in any letter case, as
        // false, so only a bought add-on reaches this branch.
        if (Boolean.parseBoolean(addOn.getBpEnabled())) {
            FloatingActionButton button = (FloatingActionButton) findViewById(R.id.buyButton);
            button.setEnabled(false);
            button.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.accent_disabled)));
        }
    }

    /**
     * Sets RESULT_OK with the add-on only after a purchase reply; otherwise the default result
     * stays, and it must run before finishing to take effect.
     */
    private void returnResult() {
        if (changed) {
            setResult(RESULT_OK, new Intent().putExtra("add_on", addOn));
        }
    }

    /**
     * Buy-button handler; it holds the activity, the root view for messages and the button, so the
     * poll's reply can update them.
     */
    private static class PurchaseClickListener implements View.OnClickListener {
        private final TelevisionAddOnActivity activity;
        private final View view;
        private final FloatingActionButton button;

        private PurchaseClickListener(TelevisionAddOnActivity activity, View view, FloatingActionButton button) {
            this.activity = activity;
            this.view = view;
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            // Kept in the activity so onDestroy can stop the poll. A poll from an earlier tap is
            // stopped first, so only one runs and reports.
            if (activity.purchaseTask != null) activity.purchaseTask.stop();
            activity.purchaseTask = StatusPoller.start(activity, activity.addOn, true, new PurchaseCallback(this));
        }

        private static class PurchaseCallback implements StatusPoller.Listener {
            private final PurchaseClickListener clickListener;

            private PurchaseCallback(PurchaseClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onResult(boolean proceed) {
                // Any reply marks the screen as changed, so the add-on is handed back whichever
                // branch runs.
                clickListener.activity.changed = true;
                // When proceed is true the add-on is flagged as in progress and the button is
                // greyed and disabled. When it is false the add-on is recorded as enabled, with
                // bpEnabled "true" and the current time as text, and the button is left as it is.
                if (proceed) {
                    clickListener.activity.addOn.setInProgress(true);
                    UiHelper.showWarning(clickListener.view, R.string.purchase_in_progress_message);
                    clickListener.button.setEnabled(false);
                    clickListener.button.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(
                        clickListener.activity, R.color.accent_disabled)));
                } else {
                    clickListener.activity.addOn.setBpEnabled(Boolean.TRUE.toString());
                    clickListener.activity.addOn.setBpEnabledTime(new Date().toString());
                    UiHelper.showWarning(clickListener.view, R.string.product_purchased_message);
                }
            }

            @Override
            public void onError(boolean stopped) {
                // Only an error with stopped set to false shows the network error message; a
                // stopped poll stays silent.
                if (!stopped) {
                    UiHelper.showMessage(clickListener.view, R.string.network_error);
                }
            }
        }
    }
}
