package rs.solrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Issue 9: the TV add-on shown, bought (pending, then paid on the stand-in) and returned. */
@RunWith(RobolectricTestRunner.class)
public class TelevisionAddOnActivityTest extends StandInScreenBase {

    static AddOn addOn(String code, String price) {
        AddOn addOn = new AddOn();
        addOn.billingCode = code;
        addOn.billingProductDisplayName = "Paket " + code;
        addOn.listPrice = price;
        addOn.description = "<b>Filmovi</b> i serije";
        addOn.image = "/" + code + ".png";
        return addOn;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void purchaseIsPendingUntilPaidAndTheAddOnReturns() throws Exception {
        signIn("1000123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TelevisionAddOnActivity.class)
                .putExtra("add_on", addOn("HBO_PACK", "899.00"));
        TelevisionAddOnActivity a = Robolectric.buildActivity(TelevisionAddOnActivity.class, intent).setup().get();
        assertEquals("Paket HBO_PACK", text(a, R.id.productTitle));
        assertEquals(addOn("HBO_PACK", "899.00").getPriceString(a), text(a, R.id.productPrice));
        assertEquals("Filmovi i serije", text(a, R.id.productDescription));

        a.findViewById(R.id.buyButton).performClick();
        waitForSnackbar(a, R.string.purchase_in_progress_message);
        assertFalse(a.findViewById(R.id.buyButton).isEnabled());
        assertEquals(AddOnRoutes.PENDING, server.addOns.purchaseState("1000123", "HBO_PACK"));

        // Paid on the server: the next poll reports it.
        assertTrue(server.addOns.completePurchase("1000123", "HBO_PACK"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StatusPoller.POLL_INTERVAL_MS));
        waitForSnackbar(a, R.string.product_purchased_message);

        a.findViewById(R.id.getOffButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        AddOn result = shadowOf(a).getResultIntent().getParcelableExtra("add_on");
        assertEquals("true", result.getBpEnabled());
        assertTrue(result.isInProgress());
    }
}
