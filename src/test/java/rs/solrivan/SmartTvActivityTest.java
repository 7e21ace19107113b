/*
 * Checks SmartTvActivity pairing for signed-in subscriber 1000123 against the test server. An
 * empty PIN is refused locally, and a PIN the server does not accept leaves the result canceled
 * with nothing paired. The PIN the server accepts sets RESULT_OK and is recorded as the one paired
 * PIN.
 */
package rs.solrivan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

/** Pairing a Smart TV with the PIN it shows, against the stand-in server. */
public class SmartTvActivityTest extends StandInScreenBase {

    @Test
    public void onlyThePinTheServerHoldsPairsTheTv() throws Exception {
        signIn("1000123");
        SmartTvActivity a = Robolectric.buildActivity(SmartTvActivity.class).setup().get();
        EditText pin = a.findViewById(R.id.smart_tv_name);

        a.findViewById(R.id.submit).performClick();
        // The empty field is refused with the required-field error before any request is sent.
        assertEquals(a.getString(R.string.error_required_field), ((TextInputLayout) a.findViewById(R.id.input_layout_smart_tv)).getError());

        pin.setText("111111");
        a.findViewById(R.id.submit).performClick();
        waitForSnackbar(a, R.string.error_invalid_pin);
        // A refused PIN leaves the activity's result as RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertEquals(Collections.emptyList(), server.tv.pairedPins("1000123"));

        pin.setText("482913");
        a.findViewById(R.id.submit).performClick();
        waitForSnackbar(a, R.string.smart_tv_pair_success);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Exactly one PIN is paired, so the refused attempt left nothing on the server.
        assertEquals(Collections.singletonList("482913"), server.tv.pairedPins("1000123"));
    }
}
