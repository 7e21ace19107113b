/*
 * Runs EBillActivity for subscriber 1000123. open() passes the current address as the email extra
 * when there is one, and submit() sets the switch and the address, clicks submit and waits. The
 * server's ebill record is checked after each step, so the first test's steps depend on their
 * order: request, update, delete, then a second delete that fails. The second test checks that a
 * malformed address is refused before anything is sent.
 */
package rs.solrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Turning the e-bill on, changing and turning it off against the stand-in server. */
public class EBillActivityTest extends StandInScreenBase {

    private static EBillActivity open(String email) {
        signIn("1000123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EBillActivity.class);
        // Without the extra the screen opens with no address on record, and the first test expects
        // the address field to start disabled.
        if (email != null) intent.putExtra("email", email);
        return Robolectric.buildActivity(EBillActivity.class, intent).setup().get();
    }

    /** Sets the switch and the address, submits, and waits for the answer. */
    private static void submit(EBillActivity activity, boolean on, String email) throws Exception {
        ((SwitchCompat) activity.findViewById(R.id.bill_switch)).setChecked(on);
        // A null address leaves the field as it opened, which is how the bill is turned off.
        if (email != null) ((EditText) activity.findViewById(R.id.email_field)).setText(email);
        activity.findViewById(R.id.submit_button).performClick();
        settle();
    }

    @Test
    public void requestUpdateAndDeleteChangeTheAddressOnRecord() throws Exception {
        // The subscriber has to start with no address, or the first submit would be an update
        // rather than a request.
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
        // No address is left after the first delete, so this one fails and the screen shows
        // generic_error instead of the confirmation.
        submit(activity, false, null);
        assertTrue(shows(activity.rootView, activity.getString(R.string.generic_error)));
    }

    @Test
    public void invalidAddressIsRefusedAndNothingSent() throws Exception {
        EBillActivity activity = open(null);
        // The address has no @ sign, so it is refused in the form: the loading view stays hidden
        // and the server keeps no address.
        submit(activity, true, "ana.example.com");
        TextInputLayout layout = activity.findViewById(R.id.email_input_layout);
        assertEquals(activity.getString(R.string.invalid_email_address), layout.getError().toString());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertNull(server.ebill.addressOf("1000123"));
    }
}
