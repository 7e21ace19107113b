package rs.solrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubs.SelfCareServer;
import unnamed.DeactivatedAccountFragmentTest;

/** Issue 11: the reactivation request against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReactivateAccountActivityTest {

    static SelfCareServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SelfCareServer().start(0);
        System.setProperty(App.URL_PROPERTY, server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static ReactivateAccountActivity open(String identity) {
        DeactivatedAccountFragmentTest.signIn(identity);
        return Robolectric.buildActivity(ReactivateAccountActivity.class).setup().get();
    }

    /** Sends the request and waits for its answer to be handled. */
    private static void reactivate(ReactivateAccountActivity a) throws Exception {
        a.submitButton.performClick();
        assertFalse(a.submitButton.isEnabled());
        DeactivatedAccountFragmentTest.settle();
    }

    @Test
    public void successFinishesWithOkAndTheServerStartsTheReactivation() throws Exception {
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
        TextView bar = a.rootView.findViewById(R.id.snackbar_text);
        assertEquals(a.getString(R.string.profile_reactivate_account_error), bar.getText().toString());
        assertFalse(server.account.subscriber("1000456").reactivationInProgress);

        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
