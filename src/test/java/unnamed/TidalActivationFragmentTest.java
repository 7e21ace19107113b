/*
 * Exercises TidalActivationFragment as ModalActivity opens it, using the Tidal status that the
 * fragment reads from DeviceInfoStore. Each open() first stores a TidalResponse and only then
 * opens the modal, so the store must be set before the screen starts. The response is either
 * fetched from the server for the signed-in subscriber or built from JSON by active(). The tests
 * cover first activation and its order link, changing an active plan, which plans are offered,
 * when confirm is enabled, a status that no longer matches the server, and the banner for a
 * subscriber with no products.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.cardview.widget.CardView;

import java.util.Collections;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import rs.solrivan.App;
import rs.solrivan.ModalActivity;
import rs.solrivan.R;
import rs.solrivan.StandInScreenBase;
import rs.solrivan.domain.TidalProduct;
import rs.solrivan.domain.TidalResponse;

/** Tidal activation, plan change and the banner for a subscriber without products. */
public class TidalActivationFragmentTest extends StandInScreenBase {

    private ModalActivity activity;

    /** As the opener does: the subscriber's Tidal status goes to DeviceInfoStore, then the screen opens. */
    private TidalActivationFragment open(String identity) throws Exception {
        signIn(identity);
        // The status comes from the same API the app uses, so the screen starts from what the
        // server holds.
        return open(App.getApi().getTidal("SBB", identity).execute().body());
    }

    /** The screen with this status stored, as the opener kept it, for the signed-in subscriber. */
    private TidalActivationFragment open(TidalResponse stored) throws Exception {
        DeviceInfoStore.getInstance().setTidalResponse(stored);
        // The modal is opened with 6 and no extra, and the fragment is looked up in
        // R.id.header_fragment.
        activity = openModal(6, null, false).get();
        return (TidalActivationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.header_fragment);
    }

    /** 1000124 signed in with HiFi active, as seeded (the stand-in changes an active plan at once). */
    private static TidalResponse hifiActive() throws Exception {
        signIn("1000124");
        // The status is read only after the post, so it reports HiFi as active.
        App.getApi().postTidal("SBB", "1000124", "TIDAL_HIFI").execute();
        return App.getApi().getTidal("SBB", "1000124").execute().body();
    }

    private static TidalResponse active(String bpActive, String... products) {
        // Gson reads this lenient JSON with unquoted keys and single quotes, and the product
        // strings are joined into the tidalProduct array.
        return new Gson().fromJson("{status: 'OK', tidalStatus: 'active', bpActive: '" + bpActive
                + "', tidalProduct: [" + String.join(",", products) + "]}", TidalResponse.class);
    }

    private static void confirmDialog() throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the alert sends the request, and settle waits for the answer and the screen's
        // update.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void activationOpensAnOrderWhoseLinkTheInitialCardOpens() throws Exception {
        TidalActivationFragment fragment = open("1000123");
        // The code's two numeric ids find the current and the active plan's CardViews.
        assertTrue(fragment.getView().findViewById(2131297125) instanceof CardView);
        assertTrue(fragment.getView().findViewById(2131297127) instanceof CardView);
        // A subscriber without Tidal sees the inactive card with three plans, the first of them
        // checked.
        assertEquals(View.VISIBLE, fragment.inactiveCard.getVisibility());
        assertEquals(3, fragment.productButtons.size());
        assertTrue(fragment.productButtons.get(0).isChecked());

        // The plans act as one choice: checking the second clears the first.
        fragment.productButtons.get(1).performClick();
        assertFalse(fragment.productButtons.get(0).isChecked());
        fragment.primaryButton.performClick();
        confirmDialog();

        // The server now keeps TIDAL_HIFI in the initial state.
        assertEquals("initial TIDAL_HIFI", server.modal.tidalState("1000123"));
        assertEquals(View.GONE, fragment.inactiveCard.getVisibility());
        assertEquals(View.VISIBLE, fragment.initialCard.getVisibility());
        assertEquals("Tidal HiFi", fragment.nameView.getText().toString());
        fragment.linkButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The link opens order 1 under the server's base URL.
        assertEquals(server.getUrl() + "tidal/order/1", intent.getDataString());
    }

    @Test
    public void changeOffersOnlyTheOtherPlansAndNoCheaperOne() throws Exception {
        TidalActivationFragment fragment = open(hifiActive());
        assertEquals(View.VISIBLE, fragment.changeCard.getVisibility());
        assertEquals(View.VISIBLE, fragment.detailsCard.getVisibility());
        assertEquals("Tidal HiFi", fragment.productNameView.getText().toString());
        // the other plans: Premium (299, preselected) is cheaper than HiFi (499), Family (699) is not
        assertEquals(2, fragment.activeProductButtons.size());
        // Confirm stays off while the preselected Premium costs less than the active HiFi.
        assertFalse(fragment.confirmButton.isEnabled());
        // Picking Family, dearer than HiFi, turns confirm on.
        fragment.activeProductButtons.get(1).performClick();
        assertTrue(fragment.confirmButton.isEnabled());

        fragment.confirmButton.performClick();
        confirmDialog();

        assertEquals("active TIDAL_FAMILY", server.modal.tidalState("1000124"));
        // After the change, the screen is rebuilt around Family as the active plan.
        assertEquals("Tidal Family", fragment.productNameView.getText().toString());
        assertEquals(2, fragment.activeProductButtons.size());
        // For two rows the group holds 2 * 2 - 1 = 3 children, so no views are left over from the
        // old list.
        assertEquals(2 * 2 - 1, fragment.activeProductGroup.getChildCount());
        // The product list no longer offers Family, which is now active.
        for (TidalProduct product : fragment.products) assertFalse("TIDAL_FAMILY".equals(product.getBp()));
        // the checked row is again what confirm asks for, measured against Family's price
        assertTrue(fragment.activeProductButtons.get(0).isChecked());
        assertEquals("TIDAL_PREMIUM", fragment.bpId);
        // Premium is cheaper than Family, so confirm is off again.
        assertFalse(fragment.confirmButton.isEnabled());
    }

    @Test
    public void confirmWithoutATapAsksForTheCheckedPlan() throws Exception {
        TidalResponse stored = hifiActive();
        // Reversing puts Family first, so it is preselected without a tap.
        Collections.reverse(stored.tidalProduct);
        TidalActivationFragment fragment = open(stored);
        // Family, dearer than HiFi, is checked first
        assertTrue(fragment.activeProductButtons.get(0).isChecked());
        assertTrue(fragment.confirmButton.isEnabled());
        fragment.confirmButton.performClick();
        confirmDialog();
        // Confirm sends the preselected plan, so Family becomes active.
        assertEquals("active TIDAL_FAMILY", server.modal.tidalState("1000124"));
    }

    @Test
    public void activationFoundActiveShowsTheNewPlanAndOnlyTheOthers() throws Exception {
        // a status kept from before the plan went active elsewhere
        TidalResponse stored = hifiActive();
        // Clearing the status and the active plan makes the screen offer activation, although the
        // server has HiFi active.
        stored.setTidalStatus("not_activated");
        stored.setBpActive("");
        TidalActivationFragment fragment = open(stored);
        assertEquals(View.VISIBLE, fragment.inactiveCard.getVisibility());
        // The third plan, Family, is picked.
        fragment.productButtons.get(2).performClick();
        fragment.primaryButton.performClick();
        confirmDialog();

        // The server changes the active plan at once, and the screen switches to the change card
        // for Family.
        assertEquals("active TIDAL_FAMILY", server.modal.tidalState("1000124"));
        assertEquals(View.VISIBLE, fragment.changeCard.getVisibility());
        assertEquals("Tidal Family", fragment.productNameView.getText().toString());
        // Only the two other plans are offered.
        assertEquals(2, fragment.activeProductButtons.size());
        assertFalse(fragment.confirmButton.isEnabled());
    }

    @Test
    public void otherPlansLeaveOutOnlyTheActiveOneAndAMissingPriceCountsAsNone() throws Exception {
        String hifi = "{bp: 'TIDAL_HIFI', bpName: 'Tidal HiFi', bpPrice: '499.00', status: 'included'}";
        String unpriced = "{bp: 'TIDAL_X', bpName: 'Tidal X', status: 'included'}";
        signIn("1000124");
        // HiFi is both the only product and the active plan, so nothing is left to offer and
        // confirm stays off.
        TidalActivationFragment fragment = open(active("TIDAL_HIFI", hifi));
        assertEquals(0, fragment.activeProductButtons.size());
        assertFalse(fragment.confirmButton.isEnabled());

        fragment = open(active("TIDAL_HIFI", hifi, unpriced));
        // A product without bpPrice counts as having no price, which is not above HiFi's 499, so
        // confirm stays off.
        fragment.activeProductButtons.get(0).performClick();
        assertFalse(fragment.confirmButton.isEnabled());

        // an active plan that is not on the list takes none of the listed ones away
        fragment = open(active("TIDAL_GONE", hifi, unpriced));
        assertEquals(2, fragment.activeProductButtons.size());
    }

    @Test
    public void subscriberWithoutProductsSeesTheTidalBanner() throws Exception {
        TidalActivationFragment fragment = open("1000125");
        // Subscriber 1000125 has no products, so the Tidal banner shows instead of plans.
        assertEquals("Tidal", text(fragment.getView(), R.id.banner_top_bold_text));
    }
}
