/*
 * Runs a three-page registration wizard. Page 0 takes a name and surname, page 1 takes an email
 * and a password and sends the registration request, and page 2 takes a confirmation code. A link
 * opened from a browser skips the pages: the link itself is fetched to confirm the account. After
 * a successful registration the email is stored through App, so a later launch without saved state
 * resumes at page 2. resetFlow clears that stored email when the user leaves from page 2. The
 * Retrofit requests share pendingCall, which onDestroy cancels.
 */
package rs.solrivan;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

import rs.solrivan.widget.WizardIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import androidx.core.content.ContextCompat;
import unnamed.MessageDialogFragment;
import unnamed.DeviceUtils;
import android.util.Patterns;
import com.google.android.material.textfield.TextInputLayout;
import unnamed.InputValidator;
import okhttp3.Request;
import retrofit2.Response;
import unnamed.TitledActivity;
import unnamed.UiHelper;

public class RegisterActivity extends TitledActivity {
    /**
     * Anchor view for the messages and snackbars shown after each request.
     */
    public View rootView;
    /**
     * Made visible when a request starts and hidden again in that request's callback.
     */
    public View progressOverlay;

    /**
     * Children 0, 1 and 2 are the three steps. Every page change also calls setActiveIndex by
     * hand, because the indicator does not follow the animator on its own.
     */
    public ViewAnimator pages;
    public WizardIndicatorView wizardIndicator;

    public EditText nameField;
    public EditText surnameField;
    public EditText emailField;
    public EditText passwordField;
    public EditText confirmPasswordField;
    public EditText codeField;

    /**
     * Holds only the latest Retrofit call, since submitRegistration, resendCode and sendCode each
     * overwrite it. The OkHttp call made by verifyLink is not kept here; its callbacks check
     * isFinishing instead.
     */
    public Call<Void> pendingCall;

    @Override
    public void onBackPressed() {
        // Runs before super, so the stored email is cleared only when back is pressed while the
        // code page is showing.
        resetFlow();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On tablets the requested orientation is set to unspecified before the activity is
        // created.
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        rootView = findViewById(R.id.root);
        progressOverlay = findViewById(R.id.progress_overlay);
        wizardIndicator = (WizardIndicatorView) findViewById(R.id.wizard_indicator);
        pages = (ViewAnimator) findViewById(R.id.pages);

        // One indicator dot for each of the three pages.
        wizardIndicator.setCount(3);
        wizardIndicator.setColors(ContextCompat.getColor(this, android.R.color.white),
                ContextCompat.getColor(this, R.color.wizard_indicator));

        // All fields and buttons are bound here first, because the branches below use emailField
        // and back3.
        setupFirstStep();
        setupSecondStep();
        setupThirdStep();


        // Handle click from browser
        Intent intent = getIntent();
        Uri data = intent.getData();

        // Exactly one of three starts is taken: a link in the intent, a restored page from saved
        // state, or a resume at the code page if an email was stored.
        if (data != null) {
            // The overlay is shown without its label while the link is being checked.
            findViewById(R.id.progress_label).setVisibility(View.GONE);

            verifyLink(data.toString());
            // Returning here skips the logScreen call below for link launches.
            return;
        } else if (savedInstanceState != null) {
            // Falls back to page 0 if the key was never written.
            int currentPage = savedInstanceState.getInt("current_page", 0);
            pages.setDisplayedChild(currentPage);
            wizardIndicator.setActiveIndex(currentPage);
        } else {
            String email = App.getRegistrationEmail();

            // A stored email means registration already succeeded and only the code step is left.
            // back3 is hidden because the name and password were not entered in this launch.
            if (email != null) {
                emailField.setText(email);
                pages.setDisplayedChild(2);
                wizardIndicator.setActiveIndex(2);
                findViewById(R.id.back3).setVisibility(View.GONE);
            }
        }

        App.logScreen("Registracija", null);
    }

    @Override
    public void onDestroy() {
        // A cancelled call still reaches onFailure, and the isCanceled checks there return before
        // any view is touched.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Guards the case where pages has not been assigned yet.
        if (pages != null) {
            outState.putInt("current_page", pages.getDisplayedChild());
        }
    }

    /**
     * Used for back1, back2_alt and back3_alt. It leaves the whole wizard, and clears the stored
     * email if page 2 is showing.
     */
    public final void setupBackButton(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFlow();
                finish();
            }
        });
    }

    /**
     * The field's current transformation is the only state. Null means the text is visible, so a
     * tap masks it and shows the hidden icon; otherwise the mask is removed.
     */
    public final void setupPasswordToggle(final EditText field, int id) {
        final ImageView toggle = (ImageView) findViewById(id);

        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (field.getTransformationMethod() == null) {
                    field.setTransformationMethod(new PasswordTransformationMethod());
                    toggle.setImageResource(R.drawable.ic_visibility_hidden);
                } else {
                    field.setTransformationMethod(null);
                    toggle.setImageResource(R.drawable.ic_visibility);
                }
            }
        });
    }

    /**
     * 1/3 First screen
     */
    public final void setupFirstStep() {
        final TextInputLayout nameLayout = (TextInputLayout) findViewById(R.id.input_layout_name);
        nameField = (EditText) findViewById(R.id.register_name);

        final TextInputLayout surnameLayout = (TextInputLayout) findViewById(R.id.input_layout_surname);
        surnameField = (EditText) findViewById(R.id.register_surname);

        findViewById(R.id.submit1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked on every tap, so both errors can show at once instead of
                // stopping at the first one.
                if (TextUtils.isEmpty(nameField.getText())) {
                    nameLayout.setError(getString(R.string.error_required_field));
                } else {
                    nameLayout.setError(null);
                }

                if (TextUtils.isEmpty(surnameField.getText())) {
                    surnameLayout.setError(getString(R.string.error_required_field));
                } else {
                    surnameLayout.setError(null);
                }

                // A null error on a layout is used as the pass mark for that field.
                if (nameLayout.getError() == null && surnameLayout.getError() == null) {
                    pages.showNext();
                    wizardIndicator.setActiveIndex(1);
                }
            }
        });

        findViewById(R.id.info1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialogFragment.create(R.string.text_text_info1, R.drawable.ic_account_circle).show(getSupportFragmentManager(), null);
            }
        });

        findViewById(R.id.info2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialogFragment.create(R.string.text_text_info2, R.drawable.ic_info).show(getSupportFragmentManager(), null);
            }
        });
        // back1 closes the activity instead of changing page.
        setupBackButton(findViewById(R.id.back1));
    }

    /**
     * 2/3 Second screen
     */
    public final void setupSecondStep() {
        final TextInputLayout emailLayout = (TextInputLayout) findViewById(R.id.input_layout_email);
        emailField = (EditText) findViewById(R.id.register_email);

        final TextInputLayout passwordLayout = (TextInputLayout) findViewById(R.id.input_layout_password);
        passwordField = (EditText) findViewById(R.id.register_password);

        final TextInputLayout confirmPasswordLayout = (TextInputLayout) findViewById(R.id.input_layout_confirm_password);
        confirmPasswordField = (EditText) findViewById(R.id.register_confirm_password);

        findViewById(R.id.submit2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text fails the match as well, so a blank field gets the invalid-email
                // error.
                boolean emailValid = Patterns.EMAIL_ADDRESS.matcher(emailField.getText()).matches();

                if (!emailValid) {
                    emailLayout.setError(getString(R.string.error_invalid_email));
                } else {
                    emailLayout.setError(null);
                }

                // The empty check runs first; only non-empty text reaches InputValidator.
                boolean passwordValid = !TextUtils.isEmpty(passwordField.getText()) &&
                        InputValidator.isValid(passwordField.getText());

                if (!passwordValid) {
                    passwordLayout.setError(getString(R.string.error_invalid_password));
                } else {
                    passwordLayout.setError(null);
                }

                // Confirmation must be non-empty and equal character for character. For example,
                // "abc1" and "abc1 " differ by the trailing space and fail.
                boolean passwordMatches = !TextUtils.isEmpty(confirmPasswordField.getText()) &&
                        passwordField.getText().toString().equals(confirmPasswordField.getText().toString());

                if (!passwordMatches) {
                    confirmPasswordLayout.setError(getString(R.string.error_password_mismatch));
                } else {
                    confirmPasswordLayout.setError(null);
                }

                // The page does not change here; the move to page 2 happens only when the
                // registration request succeeds.
                if (emailLayout.getError() == null && passwordLayout.getError() == null && confirmPasswordLayout.getError() == null) {
                    submitRegistration();
                }
            }
        });

        setupPasswordToggle(passwordField, R.id.password_toggle);
        setupPasswordToggle(confirmPasswordField, R.id.confirm_password_toggle);

        // Goes back to page 0 and keeps the text already entered on page 1.
        findViewById(R.id.back2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pages.showPrevious();
                wizardIndicator.setActiveIndex(0);
            }
        });

        setupBackButton(findViewById(R.id.back2_alt));
    }

    /**
     * 3/3 Third screen
     */
    public final void setupThirdStep() {
        final TextInputLayout codeLayout = (TextInputLayout) findViewById(R.id.input_layout_code);
        codeField = (EditText) findViewById(R.id.confirm_code);

        // Goes back to page 1. This button is hidden when onCreate resumes straight at page 2.
        findViewById(R.id.back3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pages.showPrevious();
                wizardIndicator.setActiveIndex(1);
            }
        });

        findViewById(R.id.resend_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendCode();
            }
        });

        findViewById(R.id.verify_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is sent exactly as typed, with no trimming.
                if (TextUtils.isEmpty(codeField.getText())) {
                    codeLayout.setError(getString(R.string.error_required_field));
                } else {
                    codeLayout.setError(null);

                    sendCode(codeField.getText().toString());
                }
            }
        });

        setupBackButton(findViewById(R.id.back3_alt));
    }

    /**
     * The stored email is cleared only while page 2 is showing, so the next launch starts at page
     * 0 instead of resuming at the code page.
     */
    public final void resetFlow() {
        if (pages != null && pages.getDisplayedChild() == 2) {
            App.clearRegistrationEmail();
        }
    }

    public final void submitRegistration() {
        progressOverlay.setVisibility(View.VISIBLE);

        boolean isMobile = true;
        String app = "ExampleApp";
        String ip = "0.0.0.0";
        String operator = "sc";
        String referer = "https://portal.example";

        // The request is built from the current field text plus the fixed values above, passed
        // unchanged.
        pendingCall = App.getApi().register(app,
                nameField.getText().toString(),
                surnameField.getText().toString(),
                emailField.getText().toString(),
                passwordField.getText().toString(),
                "1", "1", ip, operator, isMobile, referer);
        pendingCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                progressOverlay.setVisibility(View.GONE);

                // The email is stored before the page advances, so a relaunch can rebuild page 2
                // from it in onCreate.
                if (response.isSuccessful()) {
                    // Save email temporarily
                    App.saveRegistrationEmail(emailField.getText().toString());

                    pages.showNext();
                    wizardIndicator.setActiveIndex(2);
                } else {
                    // Any non-2xx response keeps the user on page 1 with a general error.
                    UiHelper.showMessage(rootView, R.string.error_general);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Cancelled from onDestroy; the activity is going away, so the overlay and views
                // are left alone.
                if (call.isCanceled()) {
                    return;
                }

                progressOverlay.setVisibility(View.GONE);
                UiHelper.showMessage(rootView, R.string.error_unreachable_host);

            }
        });

    }

    /**
     * Uses emailField, which onCreate fills from the stored email when the wizard resumes at page
     * 2.
     */
    public final void resendCode() {
        progressOverlay.setVisibility(View.VISIBLE);

        String app = "ExampleApp";
        String referer = "https://portal.example";
        pendingCall = App.getApi().sendAccountCode(app, referer, emailField.getText().toString());
        String requestMessage = "resendCode: " + pendingCall.request().url().toString();

        pendingCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                progressOverlay.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    UiHelper.showWarning(rootView, R.string.confirmation_resent_success);
                } else {
                    UiHelper.showMessage(rootView, R.string.error_request_failed);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                progressOverlay.setVisibility(View.GONE);
                UiHelper.showError(rootView, t);
            }
        });
    }

    /**
     * The submitted code is checked by confirmAccount together with the fixed app values; the
     * email is not sent with this request.
     */
    public final void sendCode(String code) {
        progressOverlay.setVisibility(View.VISIBLE);

        String app = "ExampleApp";
        String appName = "ExampleApp";
        pendingCall = App.getApi().confirmAccount(app, appName, code);
        String requestMessage = "confirmCode: " + pendingCall.request().url().toString();

        pendingCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // On success the account is marked registered and MainActivity starts with
                // NEW_TASK and CLEAR_TASK, which removes this activity and the task below it.
                if (response.isSuccessful()) {
                    Toast.makeText(RegisterActivity.this, R.string.registration_completed_toast, Toast.LENGTH_LONG).show();
                    App.markRegistered();

                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(intent);
                } else {
                    // -1 means no specific message was chosen, and it leads to the general error
                    // below.
                    int message = -1;

                    // Only a 400 response with a body is examined, and the body is compared as an
                    // exact string. A body of "5" picks the 400x00x05 text; "7", "5\n", an
                    // unreadable body or any other status code leaves -1.
                    if (response.code() == 400) {
                        if (response.errorBody() != null) {
                            try {
                                String body = response.errorBody().string();

                                if ("1".equals(body) || "3".equals(body)) {
                                    message = R.string.error_confirmation_failed;
                                } else if ("2".equals(body) || "4".equals(body) || "6".equals(body)) {
                                    message = R.string.text_text_400x00x04_x00x06_x00x02;
                                } else if ("5".equals(body)) {
                                    message = R.string.text_text_400x00x05;
                                } else if ("8".equals(body)) {
                                    message = R.string.text_text_400x00x08;
                                }
                            } catch (IOException e) {
                                // Ignore
                            }
                        }
                    }

                    if (message != -1) {
                        UiHelper.showMessage(rootView, message);
                    } else {
                        UiHelper.showMessage(rootView, R.string.error_general);
                    }
                }

                // Hidden after both branches, including after startActivity on success.
                progressOverlay.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                progressOverlay.setVisibility(View.GONE);
                UiHelper.showMessage(rootView, R.string.error_unreachable_host);
            }
        });
    }

    /**
     * The snackbar stays until its action is used or it is dismissed; Retry calls verifyLink again
     * with the same link.
     */
    public final void showRetrySnackbar(final String link, int message) {
        Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_INDEFINITE);

        int color = ContextCompat.getColor(this, R.color.sabbColorAccent);
        snackbar.getView().setBackgroundColor(color);

        // Looks up the Material snackbar's own text view by id to draw white text on the accent
        // background.
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.setAction(R.string.button_retry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyLink(link);
            }
        });

        snackbar.show();
    }

    /**
     * Fetches the link with the App's OkHttp client. OkHttp calls its callbacks off the main
     * thread, so each callback posts its work with runOnUiThread.
     */
    public final void verifyLink(final String link) {
        progressOverlay.setVisibility(View.VISIBLE);

        okhttp3.Call call = App.getHttpClient().newCall(new Request.Builder().url(link).build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may already be finishing when the result arrives, so the
                        // views are not touched.
                        if (isFinishing()) {
                            return;
                        }

                        showRetrySnackbar(link, R.string.registration_error_unavailable);
                        progressOverlay.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(okhttp3.Call call, final okhttp3.Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }

                        // response.request() is the request that produced this response, so if the
                        // client followed redirects this is the final path. Success needs a 2xx
                        // code and a final path other than "/registracija"; for example, a 200
                        // that ends on "/registracija" counts as a failure.
                        if (response.isSuccessful() && !response.request().url().encodedPath().equals("/registracija")) {
                            Toast.makeText(RegisterActivity.this, R.string.registration_completed_toast, Toast.LENGTH_LONG).show();
                            App.markRegistered();

                            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            startActivity(intent);
                        } else {
                            // A failed check offers a retry instead of falling back to the wizard
                            // pages.
                            showRetrySnackbar(link, R.string.alert_registration_failed);
                        }

                        progressOverlay.setVisibility(View.GONE);
                    }
                });
            }
        });
    }
}
