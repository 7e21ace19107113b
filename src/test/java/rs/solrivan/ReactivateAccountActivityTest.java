/*
 * Opens ReactivateAccountActivity signed in as a given subscriber, clicks submit and waits for the
 * answer. Subscriber 1000123's request succeeds, and the activity finishes with RESULT_OK.
 * Subscriber 1000456's request is refused: the screen stays open with the error snackbar, and the
 * home menu item then finishes it with RESULT_CANCELED.
 */
package rs.solrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/** The reactivation request against the stand-in server. */
public class ReactivateAccountActivityTest extends StandInScreenBase {

    private static ReactivateAccountActivity open(String identity) {
        signIn(identity);
        return Robolectric.buildActivity(ReactivateAccountActivity.class).setup().get();
    }

    /** Sends the request and waits for its answer to be handled. */
    private static void reactivate(ReactivateAccountActivity a) throws Exception {
        a.submitButton.performClick();
        // Checked before settle(): the button must already be disabled while the request is
        // pending.
        assertFalse(a.submitButton.isEnabled());
        settle();
    }

    @Test
    public void successFinishesWithOkAndTheServerStartsTheReactivation() throws Exception {
        // Reset first, so the final assertion shows that this request started the reactivation.
        server.account.subscriber("1000123").reactivationInProgress = false;
        ReactivateAccountActivity a = open("1000123");
        reactivate(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(server.account.subscriber("1000123").reactivationInProgress);
    }

    @Test
    public void refusedRequestShowsTheErrorAndHomeLeavesWithoutResult() throws Exception {
        ReactivateAccountActivity a = open("1000456");
        reactivate(a);
        assertFalse(a.isFinishing());
        assertTrue(a.submitButton.isEnabled());
        assertEquals(View.GONE, a.progressView.getVisibility());
        assertEquals(a.getString(R.string.profile_reactivate_account_error), text(a.rootView, R.id.snackbar_text));
        // The refused request leaves the server's flag unchanged.
        assertFalse(server.account.subscriber("1000456").reactivationInProgress);

        // A RoboMenuItem with android.R.id.home acts as the toolbar's up button being selected.
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
