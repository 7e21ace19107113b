/*
 * Tests the deactivated-account screen hosted in MainActivity, where subscriber state set through
 * server decides what the screen shows. Each test signs a subscriber in, builds MainActivity and
 * calls open(), which replaces the main container's fragment and returns its view once both
 * requests have been answered. The tests cover how the balance is shown and which buttons appear,
 * the payment and reactivation paths, the error and retry path, the unlink password dialog, and
 * logging out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import rs.solrivan.App;
import rs.solrivan.MainActivity;
import rs.solrivan.R;
import rs.solrivan.ReactivateAccountActivity;
import rs.solrivan.StandInScreenBase;

/** The deactivated account screen against the stand-in server, hosted in MainActivity. */
public class DeactivatedAccountFragmentTest extends StandInScreenBase {

    /** The screen as openHome shows it, once both requests have been answered. */
    private static View open(MainActivity activity) throws Exception {
        activity.replaceFragment(DeactivatedAccountFragment.newInstance(true));
        idle();
        settle();
        // Returns the view of whichever fragment holds the main container once the requests have
        // settled.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
    }

    private static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void balanceAndReactivationStatesDecideWhatIsShown() throws Exception {
        // Set before sign-in, so the first load sees no reactivation in progress and shows both
        // unlink and reactivate.
        server.account.subscriber("1000123").reactivationInProgress = false;
        signIn("1000123");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = open(activity);
        TextView dinars = v.findViewById(R.id.payment_dinars);
        // Thousands are grouped with a dot and decimals follow a comma, then " RSD"; the 13
        // characters of "12.345,67 RSD" are the range searched for spans.
        assertEquals("12.345,67 RSD", dinars.getText().toString());
        RelativeSizeSpan[] spans = ((Spanned) dinars.getText()).getSpans(0, 13, RelativeSizeSpan.class);
        // The first size span starts at index 7, the first decimal digit, so the whole dinars part
        // keeps its normal size.
        assertEquals(7, ((Spanned) dinars.getText()).getSpanStart(spans[0]));
        assertTrue(shown(v, R.id.deactivation_balance) && shown(v, R.id.deactivation_unlink_button) && shown(v, R.id.deactivation_reactivate_button));

        // Pay online opens the payment page the server gives.
        v.findViewById(R.id.deactivation_pay_button).performClick();
        settle();
        // The pay button asks the server for a payment address for the signed-in subscriber, and
        // once the request settles it starts an activity with that address as data.
        assertEquals("https://pay.example/customer/1000123", shadowOf(activity).getNextStartedActivity().getDataString());

        // Reactivate opens its screen; its RESULT_OK resets MainActivity to home.
        v.findViewById(R.id.deactivation_reactivate_button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReactivateAccountActivity.class.getName(), started.getComponent().getClassName());
        // Feeding RESULT_OK back as the result of the started activity empties the main container
        // and puts Routes in the content container.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_container));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_container) instanceof Routes);

        // A reactivation in progress hides unlink and reactivate.
        server.account.subscriber("1000123").reactivationInProgress = true;
        // Opened again on the same activity after the server's state changes, so this load
        // reflects the new state.
        v = open(activity);
        assertFalse(shown(v, R.id.deactivation_unlink_button) || shown(v, R.id.deactivation_reactivate_button));

        // A blacklisted account cannot reactivate, but may unlink.
        signIn("1000456");
        v = open(activity);
        assertFalse(shown(v, R.id.deactivation_reactivate_button));
        assertTrue(shown(v, R.id.deactivation_unlink_button));
    }

    @Test
    public void unknownSubscriberShowsTheErrorAndRetryReloadsTheBalance() throws Exception {
        // Subscriber 999 is unknown to the server, so the load fails and the error panel shows the
        // injection error description as its title.
        signIn("999");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = open(activity);
        assertTrue(shown(v, R.id.error));
        assertEquals(activity.getString(R.string.injection_error_description), text(v, R.id.error_title));

        // A known subscriber is signed in before Retry, so the balance that appears can only come
        // from a fresh request.
        signIn("1000123");
        v.findViewById(R.id.error_retry).performClick();
        settle();
        assertTrue(shown(v, R.id.deactivation_balance) && !shown(v, R.id.error));
    }

    @Test
    public void unlinkRefusesAWeakPasswordAndUnlinksWithTheRightOne() throws Exception {
        // The password the server expects before it will unlink.
        server.account.subscriber("1000123").linkedPassword = "Kartica2024";
        signIn("1000123");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = open(activity);
        v.findViewById(R.id.deactivation_unlink_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.dialog_unlink_password);
        TextInputLayout layout = dialog.findViewById(R.id.dialog_unlink_password_layout);
        // a password field: masked, and no suggestions learn it
        assertTrue(input.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, input.getInputType() & InputType.TYPE_MASK_VARIATION);

        // "abc" fails the strength check: the weak-password error sits on the layout and the
        // dialog stays open.
        input.setText("abc");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.error_weak_password), layout.getError().toString());
        assertTrue(dialog.isShowing());

        input.setText("Kartica2024");
        // With the right password the dialog closes after the request settles, and the server's
        // stored password is cleared.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertNull(server.account.subscriber("1000123").linkedPassword);
    }

    @Test
    public void userButtonLogsOutToSignIn() throws Exception {
        signIn("1000123");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = open(activity);
        // Seeded so the assert below can show that logging out empties the cache.
        LocalStorage.getInstance().cachedData = "balance";
        // The user button logs out: the login state, package number and cached data are cleared,
        // and SignInFragment takes the main container.
        v.findViewById(R.id.deactivation_user).performClick();
        idle();
        assertFalse(App.isLoggedIn());
        assertNull(App.getPackageNumber());
        assertNull(LocalStorage.getInstance().cachedData);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof SignInFragment);
    }
}
