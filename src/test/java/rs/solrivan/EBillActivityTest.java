package rs.solrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.SelfCareServer;

/** Issue 6: turning the e-bill on, changing and turning it off against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EBillActivityTest {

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

    @Before
    public void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences(App.PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(App.KEY_LOGGED_IN, true).putString(App.KEY_PACKAGE_NUMBER, "1000123").commit();
    }

    private static EBillActivity open(String email) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EBillActivity.class);
        if (email != null) intent.putExtra("email", email);
        return Robolectric.buildActivity(EBillActivity.class, intent).setup().get();
    }

    /** Sets the switch and the address, submits, and waits for the answer. */
    private static void submit(EBillActivity activity, boolean on, String email) throws Exception {
        ((SwitchCompat) activity.findViewById(R.id.bill_switch)).setChecked(on);
        if (email != null) ((EditText) activity.findViewById(R.id.email_field)).setText(email);
        activity.findViewById(R.id.submit_button).performClick();
        CallHistoryActivityTest.settle();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void requestUpdateAndDeleteChangeTheAddressOnRecord() throws Exception {
        assertNull(server.ebill.addressOf("1000123"));

        EBillActivity activity = open(null);
        assertTrue(!activity.findViewById(R.id.email_field).isEnabled());
        submit(activity, true, "ana@example.com");
        assertEquals("ana@example.com", server.ebill.addressOf("1000123"));
        assertTrue(shows(activity.rootView, activity.getString(R.string.bill_dialog_message)));

        activity = open("ana@example.com");
        assertEquals("ana@example.com", ((EditText) activity.findViewById(R.id.email_field)).getText().toString());
        submit(activity, true, "ana.nova@example.com");
        assertEquals("ana.nova@example.com", server.ebill.addressOf("1000123"));
        assertTrue(shows(activity.rootView, activity.getString(R.string.bill_dialog_message)));

        activity = open("ana.nova@example.com");
        submit(activity, false, null);
        assertNull(server.ebill.addressOf("1000123"));
        assertTrue(shows(activity.rootView, activity.getString(R.string.bill_dialog_message)));

        // Turning off again: the stand-in has nothing to remove, so the screen shows the error.
        activity = open("ana.nova@example.com");
        submit(activity, false, null);
        assertTrue(shows(activity.rootView, activity.getString(R.string.generic_error)));
    }

    @Test
    public void invalidAddressIsRefusedAndNothingSent() throws Exception {
        EBillActivity activity = open(null);
        submit(activity, true, "ana.example.com");
        TextInputLayout layout = activity.findViewById(R.id.email_input_layout);
        assertEquals(activity.getString(R.string.invalid_email_address), layout.getError().toString());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertNull(server.ebill.addressOf("1000123"));
    }
}
