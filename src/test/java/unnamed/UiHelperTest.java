/*
 * Checks UiHelper's snackbars, its failure message that depends on connectivity, its theme colour
 * lookup and its styled dialog, on a TitledActivity whose content is one FrameLayout. assertShown
 * advances the main looper by a second and takes the last child of the content view as the newest
 * snackbar. It checks the snackbar's text, its white text colour and its background colour, then
 * dismisses it so the next check sees only the new bar. The failure test removes the active
 * network between two identical calls, so the message it shows changes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import rs.solrivan.R;
import rs.solrivan.StandInScreenBase;

@RunWith(RobolectricTestRunner.class)
public class UiHelperTest {

    /**
     * Built and brought up for every test, since JUnit creates a new instance for each test
     * method.
     */
    private final TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
    private final View view = new FrameLayout(activity);

    {
        // The instance initializer runs after the field initializers above, so the activity and
        // view exist when the content is set.
        activity.setContentView(view);
    }

    private void assertShown(int textRes, int colorRes) throws Exception {
        // lets the new snackbar come in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup content = (ViewGroup) UiHelper.getContentView(activity);
        // The view added last to the content is taken as the snackbar just shown.
        View bar = content.getChildAt(content.getChildCount() - 1);
        assertEquals(Snackbar.SnackbarLayout.class, bar.getClass());
        TextView text = bar.findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(textRes), text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, colorRes), ((ColorDrawable) bar.getBackground()).getColor());
        // Dismissed so that the next check does not find this bar.
        StandInScreenBase.dismissSnackbar(null);
    }

    @Test
    public void snackbarsShowTheirTextInTheirColours() throws Exception {
        UiHelper.showMessage(view, R.string.generic_error);
        assertShown(R.string.generic_error, R.color.material_grey_900);
        UiHelper.showWarning(view, R.string.network_error);
        assertShown(R.string.network_error, R.color.colorWarning);
        UiHelper.showError(view, R.string.error_request_failed);
        assertShown(R.string.error_request_failed, R.color.colorError);
        UiHelper.showSuccess(view, R.string.product_purchased_message);
        assertShown(R.string.product_purchased_message, R.color.colorSuccess);
    }

    @Test
    public void failureMessageDependsOnConnectivity() throws Exception {
        // With a network present, a plain exception yields the message about failing to connect to
        // the mail service.
        UiHelper.showError(view, new RuntimeException());
        assertShown(R.string.error_failed_to_connect_to_mail_service, R.color.material_grey_900);

        // With no active network, the same call reports that the internet connection is
        // unavailable.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UiHelper.showError(view, new RuntimeException());
        assertShown(R.string.error_internet_connection_unavailable, R.color.material_grey_900);
    }

    @Test
    public void themeColourAndStyledDialog() {
        // AppTheme sets the pinned attribute to colorPrimary
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), UiHelper.resolveThemeColor(activity));

        Dialog dialog = UiHelper.createStyledDialog(activity, android.R.layout.simple_list_item_1);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog uses the scale animation and sits at the bottom of the window.
        assertEquals(R.style.Theme_App_ScaleAnimation, params.windowAnimations);
        assertEquals(Gravity.BOTTOM, params.gravity);
        // Finding text1 shows that the given layout was inflated into the dialog.
        assertNotNull(dialog.findViewById(android.R.id.text1));
    }
}
