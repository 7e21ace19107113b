/*
 * Drives RegisterActivity through the registration flow against the SelfCareServer that
 * StandInScreenBase starts. The flow has three steps: names, then e-mail and password, then the
 * confirmation code. A test can also open the screen at step 3 from a saved e-mail, or from a
 * verify link in an ACTION_VIEW intent. Tests create server-side registrations directly through
 * App.getApi() and read back the codes and tokens the server holds. waitFor and waitForSnackbar
 * idle the main looper until each asynchronous answer appears.
 */
package rs.solrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The three registration steps and the e-mail link, against the stand-in server. */
public class RegisterActivityTest extends StandInScreenBase {

    /**
     * Returns the error text of the TextInputLayout with that id, or null when the layout shows no
     * error.
     */
    private static String error(RegisterActivity a, int layout) {
        CharSequence error = ((TextInputLayout) a.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Registers the e-mail through the API, not through the screen, so the server holds a code and
     * a token for it. The test fails if the call is not successful.
     */
    private static void register(String email) throws Exception {
        assertTrue(App.getApi().register("ExampleApp", "Ana", "Anić", email, "lozinka123", "1", "1", "0.0.0.0", "sc",
                true, "https://portal.example").execute().isSuccessful());
    }

    private static void waitForMainActivity(final RegisterActivity a) throws Exception {
        // Waits until the activity has queued a start, then checks it. The flags must equal
        // NEW_TASK|CLEAR_TASK exactly, so any extra flag fails the test.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals(a.getString(R.string.registration_completed_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(App.isRegistered());
    }

    @Test
    public void registersInThreeStepsWithTheCodeSentBySms() throws Exception {
        // Step 1 needs only both names and makes no request, so the page changes at once, with no
        // waiting.
        final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        a.nameField.setText("Ana");
        a.surnameField.setText("Anić");
        a.findViewById(R.id.submit1).performClick();
        assertEquals(1, a.pages.getDisplayedChild());
        assertEquals(1, a.wizardIndicator.activeIndex);

        a.emailField.setText("nova@example.rs");
        a.passwordField.setText("lozinka123");
        a.confirmPasswordField.setText("lozinka123");
        a.findViewById(R.id.submit2).performClick();
        // Checked right after the click: the overlay is up while the registration request is still
        // unanswered.
        assertEquals(View.VISIBLE, a.progressOverlay.getVisibility());
        waitFor(() -> a.pages.getDisplayedChild() == 2);
        assertEquals(View.GONE, a.progressOverlay.getVisibility());
        assertEquals(2, a.wizardIndicator.activeIndex);
        // Step 2 saves the e-mail, which is what lets a later launch open at step 3.
        assertEquals("nova@example.rs", App.getRegistrationEmail());

        a.findViewById(R.id.verify_phone).performClick();
        // An empty code is refused locally with the required-field error, before any request is
        // made.
        assertEquals(a.getString(R.string.error_required_field), error(a, R.id.input_layout_code));
        a.codeField.setText(server.registration.codeFor("nova@example.rs"));
        a.findViewById(R.id.verify_phone).performClick();
        waitForMainActivity(a);
        assertTrue(server.registration.hasAccount("nova@example.rs"));
    }

    @Test
    public void stepsOneAndTwoCheckTheirFields() throws Exception {
        final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String required = a.getString(R.string.error_required_field);
        a.nameField.setText("Ana");
        a.findViewById(R.id.submit1).performClick();
        // Only the empty surname gets the error, and the wizard stays on page 0.
        assertNull(error(a, R.id.input_layout_name));
        assertEquals(required, error(a, R.id.input_layout_surname));
        assertEquals(0, a.pages.getDisplayedChild());
        a.nameField.setText("");
        a.surnameField.setText("Anić");
        a.findViewById(R.id.submit1).performClick();
        assertEquals(required, error(a, R.id.input_layout_name));
        assertEquals(0, a.pages.getDisplayedChild());
        a.nameField.setText("Ana");
        a.findViewById(R.id.submit1).performClick();
        assertEquals(1, a.pages.getDisplayedChild());

        // Three checks fail in one click: an e-mail with no '@', the password "kratka1", and a
        // confirmation that differs from the password.
        a.emailField.setText("ana.example.rs");
        a.passwordField.setText("kratka1");
        a.confirmPasswordField.setText("kratka2");
        a.findViewById(R.id.submit2).performClick();
        assertEquals(a.getString(R.string.error_invalid_email), error(a, R.id.input_layout_email));
        assertEquals(a.getString(R.string.error_invalid_password), error(a, R.id.input_layout_password));
        assertEquals(a.getString(R.string.error_password_mismatch), error(a, R.id.input_layout_confirm_password));

        // A normal password passes (the e-mail and password checks were crossed); only the mismatch stays.
        a.emailField.setText("ana@example.rs");
        a.passwordField.setText("lozinka123");
        a.findViewById(R.id.submit2).performClick();
        assertNull(error(a, R.id.input_layout_email));
        assertNull(error(a, R.id.input_layout_password));
        // The overlay stays hidden because the remaining mismatch stops step 2 before any request
        // is sent.
        assertEquals(View.GONE, a.progressOverlay.getVisibility());

        a.findViewById(R.id.password_toggle).performClick();
        // The first click removes the transformation so the password shows as plain text; the
        // second click masks it again.
        assertNull(a.passwordField.getTransformationMethod());
        a.findViewById(R.id.password_toggle).performClick();
        assertTrue(a.passwordField.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The server refuses an e-mail that has an account already.
        a.emailField.setText("postojeci@example.rs");
        a.confirmPasswordField.setText("lozinka123");
        a.findViewById(R.id.submit2).performClick();
        waitForSnackbar(a, R.string.error_general);
        // After the server's refusal the wizard stays on step 2.
        assertEquals(1, a.pages.getDisplayedChild());

        a.findViewById(R.id.back2).performClick();
        assertEquals(0, a.pages.getDisplayedChild());
        assertEquals(0, a.wizardIndicator.activeIndex);
    }

    @Test
    public void eachRefusedCodeShowsItsMessage() throws Exception {
        // Builds four codes for one e-mail: one issued before sendAccountCode, one issued by it,
        // and one from a second register call. That last code is then confirmed.
        String email = "mapa@example.rs";
        register(email);
        String replaced = server.registration.codeFor(email);
        assertTrue(App.getApi().sendAccountCode("ExampleApp", "https://portal.example", email).execute().isSuccessful());
        String pending = server.registration.codeFor(email);
        register(email);
        String confirmed = server.registration.codeFor(email);
        assertTrue(App.getApi().confirmAccount("ExampleApp", "ExampleApp", confirmed).execute().isSuccessful());

        // A saved e-mail opens the screen at step 3.
        App.saveRegistrationEmail(email);
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(2, a.pages.getDisplayedChild());
        assertEquals(email, a.emailField.getText().toString());
        // Opened at step 3, the screen hides the plain back button.
        assertEquals(View.GONE, a.findViewById(R.id.back3).getVisibility());

        // The first code is a literal not taken from the server. Each code's expected message
        // pairs with it by index. waitForSnackbar drops the previous snackbar unless it already
        // shows the expected text, so each answer does not queue behind the last.
        String[] codes = {"0000000", replaced, pending, confirmed};
        int[] messages = {R.string.error_confirmation_failed, R.string.text_text_400x00x04_x00x06_x00x02,
                R.string.text_text_400x00x05, R.string.text_text_400x00x08};
        for (int i = 0; i < codes.length; i++) {
            a.codeField.setText(codes[i]);
            a.findViewById(R.id.verify_phone).performClick();
            waitForSnackbar(a, messages[i]);
        }

        a.findViewById(R.id.back3_alt).performClick();
        // back3_alt clears the saved e-mail and finishes the screen.
        assertNull(App.getRegistrationEmail());
        assertTrue(a.isFinishing());
    }

    @Test
    public void resendCodeSendsANewCodeOrFails() throws Exception {
        register("ponovo@example.rs");
        String first = server.registration.codeFor("ponovo@example.rs");
        App.saveRegistrationEmail("ponovo@example.rs");
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        a.findViewById(R.id.resend_code).performClick();
        waitForSnackbar(a, R.string.confirmation_resent_success);
        // A successful resend makes the server hold a code different from the first one.
        assertTrue(!first.equals(server.registration.codeFor("ponovo@example.rs")));

        a.emailField.setText("nepoznat@example.rs");
        a.findViewById(R.id.resend_code).performClick();
        // The resend uses the e-mail now in the field, which the server has no registration for.
        waitForSnackbar(a, R.string.error_request_failed);
    }

    @Test
    public void linkFromTheEmailCompletesTheRegistrationOrOffersRetry() throws Exception {
        register("link@example.rs");
        String token = server.registration.tokenFor("link@example.rs");
        // The verify link is built from the server's URL and the token the server issued for this
        // e-mail.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.getUrl() + "ExampleApp/account/" + token + "/verify"));
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, link).setup().get();
        // While the link is being verified, the progress label stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.progress_label).getVisibility());
        waitForMainActivity(a);
        assertTrue(server.registration.hasAccount("link@example.rs"));

        link.setData(Uri.parse(server.getUrl() + "ExampleApp/account/nepoznat/verify"));
        final RegisterActivity failed = Robolectric.buildActivity(RegisterActivity.class, link).setup().get();
        waitForSnackbar(failed, R.string.alert_registration_failed);
        // Taps the snackbar's action, which retries the link verification with the progress
        // overlay shown until the answer arrives.
        failed.rootView.findViewById(R.id.snackbar_action).performClick();
        assertEquals(View.VISIBLE, failed.progressOverlay.getVisibility());
        waitFor(() -> failed.progressOverlay.getVisibility() == View.GONE);
        // The failed retry's new snackbar goes before the next screen shows its own.
        dismissSnackbar(null);

        // The same token sent to a local address where the test expects no server to answer, so
        // the request fails to connect rather than getting a refusal.
        link.setData(Uri.parse("http://127.0.0.1:1/ExampleApp/account/" + token + "/verify"));
        RegisterActivity unreachable = Robolectric.buildActivity(RegisterActivity.class, link).setup().get();
        waitForSnackbar(unreachable, R.string.registration_error_unavailable);
    }
}
