/*
 * Drives QuotaWizardDialog through its three pages against the server that StandInScreenBase runs,
 * and checks what reaches the fragment that opened it. show() signs a subscriber in, stores a
 * partner number, starts MainActivity, pushes a Target fragment and shows the dialog with that
 * fragment as its target. The dialog's result therefore comes back through
 * Target.onActivityResult. The tests cover field validation, the page kept across activity
 * recreation, the quota readout, the fields of the created account, and the failure path for a
 * taken username.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import rs.solrivan.App;
import rs.solrivan.MainActivity;
import rs.solrivan.R;
import rs.solrivan.StandInScreenBase;
import rs.solrivan.widget.CircularSeekBar;
import rs.solrivan.widget.WizardIndicatorView;
import stubs.AccountRoutes;

/** The mail account wizard, shown for a target fragment, against the stand-in server. */
public class QuotaWizardDialogTest extends StandInScreenBase {

    /** The screen that opens the wizard; it records the result it gets. */
    public static class Target extends BaseFragment {
        /**
         * Stays -1 until a result arrives, so a test can tell that no result was delivered at all.
         */
        int request = -1;
        int result;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            request = requestCode;
            result = resultCode;
        }
    }

    private ActivityController<MainActivity> controller;
    private Target target;

    private QuotaWizardDialog show() {
        signIn("1000123");
        // The submit test expects the created account to carry this partner number.
        session().putString(App.KEY_PARTNER_NUMBER, "P-77").commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        target = new Target();
        controller.get().pushFragment(target);
        // The main looper is run so that the pushed fragment is added before the dialog is shown
        // over it.
        idle();
        // 20f is the quota the wizard starts from; the submit test reads it back as 20.00 GB.
        QuotaWizardDialog dialog = QuotaWizardDialog.newInstance(20f);
        // Code 0 is given here, yet the submit test expects request code 1 in Target.request.
        dialog.setTargetFragment(target, 0);
        dialog.show(target.getParentFragmentManager(), "quota");
        idle();
        return dialog;
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static CharSequence error(View root, int id) {
        return ((TextInputLayout) root.findViewById(id)).getError();
    }

    /**
     * Index of the page on show: 0 for label and address, 1 for domain and passwords, 2 for quota.
     */
    private static int page(View root) {
        return ((ViewAnimator) root.findViewById(R.id.page_animator)).getDisplayedChild();
    }

    /** Fills pages 1 and 2 validly, for the domain given. */
    private static void fill(View root, String domain) {
        type(root, R.id.text_field_label, "Kuca");
        type(root, R.id.text_field_address, "info");
        root.findViewById(R.id.button_continue_1).performClick();
        type(root, R.id.text_field_domain_name, domain);
        type(root, R.id.text_field_password, "Lozinka123");
        type(root, R.id.text_field_confirm_password, "Lozinka123");
        root.findViewById(R.id.button_continue_2).performClick();
    }

    @Test
    public void pagesValidateAndThePageSurvivesRecreation() {
        QuotaWizardDialog dialog = show();
        // The wizard fills the screen, as onCreateView asks.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getDialog().getWindow().getAttributes().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog.getDialog().getWindow().getAttributes().height);
        View root = dialog.getView();
        root.findViewById(R.id.button_continue_1).performClick();
        // With both fields empty the click is refused and the wizard stays on page 0.
        assertEquals(0, page(root));
        assertEquals(root.getContext().getString(R.string.error_field_empty), error(root, R.id.input_label).toString());
        assertTrue(error(root, R.id.input_address) != null);

        type(root, R.id.text_field_label, "Kuca");
        type(root, R.id.text_field_address, "info");
        root.findViewById(R.id.button_continue_1).performClick();
        assertEquals(1, page(root));

        type(root, R.id.text_field_domain_name, "Mail");
        type(root, R.id.text_field_password, "kratka");
        type(root, R.id.text_field_confirm_password, "druga");
        // Each of the three fields is left with an error, so the wizard holds at page 1.
        root.findViewById(R.id.button_continue_2).performClick();
        assertEquals(1, page(root));
        assertTrue(error(root, R.id.input_mail_domain) != null && error(root, R.id.input_password) != null
                && error(root, R.id.input_confirm_password) != null);

        // Recreating the activity rebuilds the dialog from saved state, so the new instance is
        // looked up again by its tag.
        controller.recreate();
        idle();
        QuotaWizardDialog restored = (QuotaWizardDialog) controller.get().getSupportFragmentManager().findFragmentByTag("quota");
        assertEquals(1, page(restored.getView()));
        // The header follows the restored page.
        assertEquals(restored.getString(R.string.title_mail_domain), text(restored.getView(), R.id.page_title));
        // The step indicator also marks the restored page.
        assertEquals(1, ((WizardIndicatorView) restored.getView().findViewById(R.id.wizard_indicator)).activeIndex);
    }

    @Test
    public void submitCreatesTheMailAccountAndTellsTheTarget() throws Exception {
        QuotaWizardDialog dialog = show();
        View root = dialog.getView();
        fill(root, "novi.example");
        assertEquals(2, page(root));
        // Before the seek bar moves, the readout shows the whole 20 GB given to newInstance.
        assertEquals("20.00 GB", text(root, R.id.quota_text1));
        ((CircularSeekBar) root.findViewById(R.id.seek_bar_quota)).setProgress(33f);
        // 33 percent of 20 GB gives 6.60 GB.
        assertEquals("6.60 GB", text(root, R.id.quota_text1));

        root.findViewById(R.id.button_submit).performClick();
        settle();
        assertEquals(1, target.request);
        assertEquals(Activity.RESULT_OK, target.result);
        // After the account is created the dialog is dismissed, so its tag no longer resolves.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("quota"));
        java.util.List<AccountRoutes.MailAccount> accounts = server.account.subscriber("1000123").mailAccounts;
        AccountRoutes.MailAccount created = accounts.get(accounts.size() - 1);
        assertEquals("novi.example", created.username);
        // The server receives the whole number 7 for the 6.60 GB shown.
        assertEquals("7", created.emailQuota);
        assertEquals("P-77", created.partnerNo);
    }

    @Test
    public void takenUsernameKeepsTheWizardOpen() throws Exception {
        QuotaWizardDialog dialog = show();
        View root = dialog.getView();
        // porodica.example is a username the server already holds, so creation fails.
        fill(root, "porodica.example");
        root.findViewById(R.id.button_submit).performClick();
        settle();
        // The target was never told of a result.
        assertEquals(-1, target.request);
        assertTrue(dialog.isAdded() && root.findViewById(R.id.button_submit).isEnabled());
        // The progress view is hidden again and submit is enabled, so the user can try again.
        assertEquals(View.GONE, root.findViewById(R.id.progress_view).getVisibility());
    }
}
