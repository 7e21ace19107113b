package rs.solrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import rs.solrivan.domain.AddOn;
import stubs.AddOnRoutes;
import unnamed.StatusPoller;

/** Issue 9: the phone add-on shown, bought (pending, then paid on the stand-in) and returned. */
@RunWith(RobolectricTestRunner.class)
public class TelephonyAddOnActivityTest extends StandInScreenBase {

    private static TelephonyAddOnActivity open(AddOn addOn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TelephonyAddOnActivity.class)
                .putExtra("phone_number", "011 123 4567").putExtra("add_on", addOn);
        return Robolectric.buildActivity(TelephonyAddOnActivity.class, intent).setup().get();
    }

    @Test
    public void purchaseIsPendingUntilPaidAndTheAddOnReturns() throws Exception {
        signIn("1000123");
        AddOn addOn = TelevisionAddOnActivityTest.addOn("INTL_MIN_100", "499");

        // Left unchanged, the screen returns nothing.
        TelephonyAddOnActivity unchanged = open(addOn);
        unchanged.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());
        assertNull(shadowOf(unchanged).getResultIntent());

        TelephonyAddOnActivity a = open(addOn);
        assertEquals("499.00 RSD", ((TextView) a.findViewById(R.id.productPrice)).getText().toString());

        a.findViewById(R.id.buyButton).performClick();
        waitForSnackbar(a, R.string.purchase_in_progress_message);
        assertFalse(a.findViewById(R.id.buyButton).isEnabled());
        assertEquals(AddOnRoutes.PENDING, server.addOns.purchaseState("1000123", "INTL_MIN_100"));

        assertTrue(server.addOns.completePurchase("1000123", "INTL_MIN_100"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StatusPoller.POLL_INTERVAL_MS));
        waitForSnackbar(a, R.string.product_purchased_message);

        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("true", ((AddOn) shadowOf(a).getResultIntent().getParcelableExtra("add_on")).getBpEnabled());
    }
}
