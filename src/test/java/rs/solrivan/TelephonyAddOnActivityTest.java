/*
 * Checks TelephonyAddOnActivity for an add-on passed in the intent. Left unchanged, the screen
 * returns no result. After a purchase completed on the server, back returns the add-on marked
 * enabled. A second subscriber then taps buy twice and leaves before payment, using the shared
 * helpers in StandInScreenBase.
 */
package rs.solrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import rs.solrivan.domain.AddOn;

/** The phone add-on shown, bought (pending, then paid on the stand-in) and returned. */
public class TelephonyAddOnActivityTest extends StandInScreenBase {

    /**
     * Each call builds a fresh activity with the same phone number and the given add-on as extras.
     */
    private static TelephonyAddOnActivity open(AddOn addOn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TelephonyAddOnActivity.class)
                .putExtra("phone_number", "011 123 4567").putExtra("add_on", addOn);
        return Robolectric.buildActivity(TelephonyAddOnActivity.class, intent).setup().get();
    }

    @Test
    public void purchaseIsPendingUntilPaidAndTheAddOnReturns() throws Exception {
        signIn("1000123");
        AddOn addOn = addOn("INTL_MIN_100", "499");

        // Left unchanged, the screen returns nothing.
        TelephonyAddOnActivity unchanged = open(addOn);
        unchanged.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());
        assertNull(shadowOf(unchanged).getResultIntent());

        TelephonyAddOnActivity a = open(addOn);
        // The list price "499" is shown with two decimals and a currency suffix.
        assertEquals("499.00 RSD", text(a, R.id.productPrice));

        buyAndPay(a, "INTL_MIN_100");

        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The returned add-on reports getBpEnabled() as "true" after the paid purchase.
        assertEquals("true", ((AddOn) shadowOf(a).getResultIntent().getParcelableExtra("add_on")).getBpEnabled());

        // Signing in as another subscriber gives the repeated purchase a separate server record,
        // since buyTwiceAndLeave completes it for App.getPackageNumber().
        signIn("1000124");
        buyTwiceAndLeave(Robolectric.buildActivity(TelephonyAddOnActivity.class, new Intent(a.getIntent())).setup(), "INTL_MIN_100");
    }
}
