/*
 * Shows one add-on passed in the launching intent together with a phone number, lets the user
 * start its purchase and hands the add-on back as the activity result once a purchase reply has
 * come. onCreate fills the views and, on Lollipop and later, installs window transitions. A tap on
 * the buy button starts a StatusPoller whose listener updates the add-on, the button and the
 * changed flag. Both ways out, back and the get-off button, call returnResult before finishing,
 * and onDestroy stops any poll still held in purchaseTask.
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rs.solrivan.domain.AddOn;

import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import unnamed.DeviceUtils;
import unnamed.GlideApp;
import unnamed.StatusPoller;
import unnamed.TextUtil;
import unnamed.TitledActivity;
import unnamed.UiHelper;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

public class TelephonyAddOnActivity extends TitledActivity {
    /**
     * Read from the intent extra "add_on"; the purchase listener changes it in place, and
     * returnResult sends this same object back.
     */
    private AddOn addOn;
    private String phoneNumber;
    /**
     * Set by the first purchase reply, and never cleared; only when it is true does returnResult
     * report RESULT_OK with the add-on.
     */
    private boolean changed;
    /**
     * The poll from the latest buy tap, or null; it is replaced on each tap and stopped in
     * onDestroy.
     */
    private StatusPoller purchaseTask;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null when no tap happened, or when onCreate closed the screen early because an
        // extra was missing.
        if (purchaseTask != null) {
            purchaseTask.stop();
        }
        purchaseTask = null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupTransitions() {
        // The enter transition slides the description in 200 ms after it starts; the status and
        // navigation bar backgrounds are excluded so they do not move with the content.
        TransitionSet mEnterTransition = new TransitionSet();
        mEnterTransition.setInterpolator(new LinearOutSlowInInterpolator());
        mEnterTransition.excludeTarget(android.R.id.statusBarBackground, true);
        mEnterTransition.excludeTarget(android.R.id.navigationBarBackground, true);

        Slide mSlide = new Slide();
        mSlide.addTarget(R.id.productDescription);
        mSlide.setStartDelay(200);
        mEnterTransition.addTransition(mSlide);

        getWindow().setEnterTransition(mEnterTransition);

        View button = findViewById(R.id.getOffButton);
        ViewPropertyAnimatorCompat buttonAnimator;

        // The get-off button starts fully transparent and fades to full opacity over 500 ms after
        // a 400 ms delay, separately from the window transition.
        ViewCompat.setAlpha(button, 0f);
        buttonAnimator = ViewCompat.animate(button);
        buttonAnimator.setDuration(500);
        buttonAnimator.setStartDelay(400);
        buttonAnimator.alpha(1f);

        // Leaving the screen fades the content, again keeping the system bar backgrounds out of
        // the animation.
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
        // Window features have to be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telephony_add_on_activity);

        phoneNumber = getIntent().getStringExtra("phone_number");
        addOn = getIntent().getParcelableExtra("add_on");
        // Both extras are required; if either is missing the screen closes at once and nothing
        // below runs, so no views or listeners are set up.
        if (phoneNumber == null || addOn == null) {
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
        // On tablets the description's padding is cleared on every side.
        if (DeviceUtils.isTablet()) {
            description.setPadding(0, 0, 0, 0);
        }
        title.setText(addOn.getBillingProductDisplayName());
        // The list price is a decimal string formatted through the rsd string resource; a value
        // Double.parseDouble cannot read throws here. The price view shows the piece
        // TextUtil.substring takes between the first space and the first slash of that text.
        String priceString = getString(R.string.rsd, Double.parseDouble(addOn.getListPrice()));
        price.setText(TextUtil.substring(priceString, priceString.indexOf(" "), priceString.indexOf("/")));
        // The description is HTML and is rendered through Html.fromHtml; with no description the
        // view keeps the text from the layout.
        if (addOn.getDescription() != null) {
            description.setText(Html.fromHtml(addOn.getDescription()));
        }
        // The add-on's image path is appended to a fixed base address; the placeholder shows until
        // the image loads, and the picture is cropped to fill the view.
        GlideApp.with(this).load("https://cdn.example/resources" + addOn.getImage())
            .placeholder(R.drawable.phone_add_on_placeholder)
            .centerCrop()
            .into(image);
        FloatingActionButton button = (FloatingActionButton) findViewById(R.id.buyButton);
        int colorId;
        // A purchase already under way shows the buy button disabled and tinted with the greyed
        // accent; otherwise it gets the normal accent colour.
        if (addOn.isInProgress()) {
            button.setEnabled(false);
            colorId = R.color.accent_disabled;
        } else {
            colorId = R.color.accent;
        }
        button.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, colorId)));
        button.setOnClickListener(new PurchaseClickListener(this, root, button));
        // Get-off leaves the same way back does: the result is set first, then the activity
        // finishes with the return transition.
        findViewById(R.id.getOffButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
                supportFinishAfterTransition();
            }
        });
    }

    /**
     * Leaves the default result when nothing changed. It must run before the activity finishes, so
     * it comes before super.onBackPressed and supportFinishAfterTransition.
     */
    private void returnResult() {
        if (changed) {
            setResult(RESULT_OK, new Intent().putExtra("add_on", addOn));
        }
    }

    /**
     * Buy-button handler that keeps the activity, the root view used for messages and the button,
     * so the poll's reply can update all three.
     */
    private static class PurchaseClickListener implements View.OnClickListener {
        private final TelephonyAddOnActivity activity;
        private final View view;
        private final FloatingActionButton button;

        private PurchaseClickListener(TelephonyAddOnActivity activity, View view, FloatingActionButton button) {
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
                // Any reply counts as a change, so the add-on is returned on leaving whichever
                // branch runs.
                clickListener.activity.changed = true;
                // When proceed is true the purchase is marked as under way and the button is
                // disabled and greyed. When it is false the add-on is recorded as enabled, with
                // bpEnabled set to "true" and the current time stored as text.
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
                // An analytics event carrying the add-on's billing code, name and type is sent
                // after either branch.
                Map<String, String> params = new HashMap<>();
                params.put("id", clickListener.activity.addOn.getBillingCode());
                params.put("name", clickListener.activity.addOn.getBillingName());
                params.put("service_type", clickListener.activity.addOn.getBillingType());
                App.logEvent("potvrda_aktivacije_dodatka", params);
            }

            @Override
            public void onError(boolean stopped) {
                // Only an error with stopped set to false shows the network error message; a
                // stopped poll shows nothing.
                if (!stopped) {
                    UiHelper.showMessage(clickListener.view, R.string.network_error);
                }
            }
        }
    }
}
