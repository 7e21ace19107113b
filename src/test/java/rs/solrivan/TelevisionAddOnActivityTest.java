/*
 * Drives the TV add-on screen from opening to return. The add-on is parcelled into the intent, and
 * the screen shows its title, price and description. buyAndPay makes and settles a purchase, and
 * leaving the screen hands the updated add-on back as the activity result. A second subscriber
 * then runs the buy-twice path on a fresh activity built from the same intent.
 */
package rs.solrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import rs.solrivan.domain.AddOn;

/** The TV add-on shown, bought (pending, then paid on the stand-in) and returned. */
public class TelevisionAddOnActivityTest extends StandInScreenBase {

    @Test
    public void purchaseIsPendingUntilPaidAndTheAddOnReturns() throws Exception {
        signIn("1000123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TelevisionAddOnActivity.class)
                .putExtra("add_on", addOn("HBO_PACK", "899.00"));
        TelevisionAddOnActivity a = Robolectric.buildActivity(TelevisionAddOnActivity.class, intent).setup().get();
        assertEquals("Paket HBO_PACK", text(a, R.id.productTitle));
        // The expected price comes from getPriceString on an equal add-on, so this follows that
        // method's formatting rather than a fixed string.
        assertEquals(addOn("HBO_PACK", "899.00").getPriceString(a), text(a, R.id.productPrice));
        assertEquals("Filmovi i serije", text(a, R.id.productDescription));

        buyAndPay(a, "HBO_PACK");

        a.findViewById(R.id.getOffButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        AddOn result = shadowOf(a).getResultIntent().getParcelableExtra("add_on");
        assertEquals("true", result.getBpEnabled());
        assertTrue(result.isInProgress());

        signIn("1000124");
        buyTwiceAndLeave(Robolectric.buildActivity(TelevisionAddOnActivity.class, intent).setup(), "HBO_PACK");
    }
}
