/*
 * Static UI helpers: theme color lookup, drawable alpha animation, bottom-anchored dialogs,
 * toolbar title styling and Snackbar messages. The message methods all funnel into the
 * three-argument showMessage, which sets the background color resource; showWarning, showError and
 * showSuccess differ only in that resource, while showError with a Throwable picks its text from
 * connectivity. showMessage ignores a null view and swallows any exception raised while building
 * or showing the bar.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;

import rs.solrivan.R;

public class UiHelper {

    /**
     * Resolves theme color to its integer equivalent.
     */
    public static @ColorInt int resolveThemeColor(Context context) {
        TypedValue typedValue = new TypedValue();
        int[] attribute = new int[] { 2130968709 };
        TypedArray array = context.obtainStyledAttributes(
                typedValue.data, attribute);

        // Reads one attribute; a value that does not resolve to a color yields 0, and the array is
        // recycled before returning.
        int color = array.getColor(0, 0);
        array.recycle();

        return color;
    }

    public static ValueAnimator animateDrawableAlpha(final Drawable drawable, int fromAlpha,
                                                     int toAlpha) {

        // Below Honeycomb nothing animates: alpha is set straight to 0 whatever toAlpha is, and
        // null is returned, so callers must handle null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {


            ValueAnimator va = ValueAnimator.ofInt(fromAlpha, toAlpha);

            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // ofInt yields Integer values, so the cast matches each step from fromAlpha to
                    // toAlpha.
                    drawable.setAlpha((Integer) animation.getAnimatedValue());
                }
            });

            // Returned already running so the caller can cancel or listen to it.
            va.start();
            return va;
        } else {
            drawable.setAlpha(0);
            return null;
        }

    }

    public static Dialog createStyledDialog(Context context, int layout) {
        final Dialog dialog = new Dialog(context);

        // The no-title feature must be requested before setContentView, or Android rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);

        final Window win = dialog.getWindow();
        win.getAttributes().windowAnimations = R.style.Theme_App_ScaleAnimation;
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.setGravity(Gravity.BOTTOM);
        // Full width plus bottom gravity and a transparent background make the layout appear as a
        // sheet along the bottom edge.
        win.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;

        return dialog;
    }

    public static View getContentView(Activity activity) {
        // android.R.id.content is the container holding the activity's layout, a suitable anchor
        // for a Snackbar.
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public static void showMessage(View view, int resId) {
        String msg = view.getResources().getString(resId);
        showMessage(view, msg, R.color.material_grey_900);
    }

    public static void showMessage(View view, CharSequence msg) {
        showMessage(view, msg, R.color.material_grey_900);
    }

    /**
     * Creates and displays a Snack bar in the specified activity.
     * @param view A view from this activity. This method will find the
     *             highest parent view and search for CoordinatorLayout
     *             to show the SnackBar.
     * @param msg The message to display
     * @param backgroundRes The color resource, this overrides default Snackbar barBackgroundColor.
     */
    public static void showMessage(View view, CharSequence msg, int backgroundRes) {

        if (view == null) return;

        try {
            Snackbar bar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);

            // A resource of 0 keeps the Snackbar's default background.
            if (backgroundRes != 0) {
                bar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(),backgroundRes));
            }

            // Text is forced white to stand out against the dark, warning, error and success
            // backgrounds.
            TextView tv = (TextView) bar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);
            bar.show();
        } catch (Exception ex) {
            // Unknown exception
        }
    }

    public static void showError(View view, Throwable err) {
        int msgId;
        // Only current connectivity decides the message; the throwable itself is not read.
        if (!NetworkUtils.isConnected(view.getContext())) {
            msgId = R.string.error_internet_connection_unavailable;
        } else {
            msgId = R.string.error_failed_to_connect_to_mail_service;
        }

        String msg = view.getResources().getString(msgId);
        showMessage(view, msg, R.color.material_grey_900);
    }

    public static void setupToolbarTitle(TitledActivity activity, Toolbar toolbar) {
        final CharSequence title = activity.getTitle();
        // The empty-title check uses the title captured before this change, and the runnable below
        // relies on that same captured value.
        if (TextUtils.isEmpty(title)) {
            // Temporarily set a blank title; it is cleared again once the title view is styled.
            activity.setTitle(" ");
        }

        // A weak reference keeps the posted runnable from holding the activity alive.
        final WeakReference<TitledActivity> activityRef = new WeakReference<>(activity);

        // Posting defers the work until the toolbar has run a layout pass and holds its title
        // view.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                // The first TextView child is taken as the title; the loop stops there, so later
                // TextViews stay unstyled.
                for (int i = 0; i < toolbar.getChildCount(); ++i) {
                    View child = toolbar.getChildAt(i);

                    // When we find the title text, we set typeface
                    if (child instanceof TextView) {
                        ((TextView) child).setTypeface(TypefaceUtils.getTypeface(
                                toolbar.getContext(), 2));

                        // Clear the temporary blank title again
                        if (TextUtils.isEmpty(title)) {
                            // Skipped if the activity has already been collected.
                            if (activityRef.get() != null)
                                activityRef.get().setTitle(null);
                        }

                        break;
                    }
                }
            }
        });
    }

    public static void showWarning(View view, int resId) {
        String msg = view.getResources().getString(resId);
        // The warning color marks messages the user should act on.
        showMessage(view, msg, R.color.colorWarning);
    }

    /**
     * Same as showMessage, with the error color as background.
     */
    public static void showError(View view, int resId) {
        String msg = view.getResources().getString(resId);
        showMessage(view, msg, R.color.colorError);
    }

    /**
     * Same as showMessage, with the success color as background.
     */
    public static void showSuccess(View view, int resId) {
        String msg = view.getResources().getString(resId);
        showMessage(view, msg, R.color.colorSuccess);
    }
}
