/*
 * Lets the user turn the e-bill on or off and change its e-mail address. The address in the
 * "email" extra marks the current state: a non-empty value means the e-bill is active, and it
 * pre-fills the field and turns the switch on. The submit click validates the input and drops
 * submissions that change nothing. submitEBill then shows the loading view, refreshes the session
 * and picks one of three API calls. Each call is stored in `call` so onDestroy can cancel it. Its
 * callback hides the loading view, shows a confirmation or an error on rootView, and logs an event
 * on success.
 */
package rs.solrivan;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import retrofit2.Call;
import retrofit2.Callback;
import androidx.core.content.ContextCompat;
import com.google.android.material.textfield.TextInputLayout;
import unnamed.InputValidator;
import unnamed.MessageDialogFragment;
import retrofit2.Response;
import unnamed.SessionManager;
import unnamed.TitledActivity;
import unnamed.UiHelper;

public class EBillActivity extends TitledActivity {
    /**
     * Progress overlay; submitEBill shows it and whichever callback finishes hides it.
     */
    public View loadingView;
    public View rootView;

    /**
     * The single in-flight request; each of the three actions overwrites it.
     */
    public Call<Void> call;

    /**
     * Static forwarders used from the anonymous callbacks and listeners.
     */
    public static View getLoadingView(EBillActivity activity){
        return activity.loadingView;
    }

    public static void dispatchSubmit(EBillActivity activity, boolean enabled, String email){
        activity.submitEBill(enabled, email);
    }

    public static View getRootView(EBillActivity activity){
        return activity.rootView;
    }

    /**
     * Requests activation for the package number with the fixed selfcare address and the entered
     * e-mail. Success shows bill_dialog_message and logs "aktivacija_eracuna".
     */
    public void activateEBill(String email){
        call = App.getApi().requestEbill("SBB", App.getPackageNumber(), "https://selfcare.example", email);
        call.enqueue(new Callback<Void>(){
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                getLoadingView(EBillActivity.this).setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    UiHelper.showWarning(getRootView(EBillActivity.this),
                            R.string.bill_dialog_message);
                    App.logEvent("aktivacija_eracuna", null);
                } else {
                    UiHelper.showMessage(getRootView(EBillActivity.this), R.string.generic_error);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A call cancelled in onDestroy returns here without touching the views of the
                // closing screen.
                if (call.isCanceled()) return;
                getLoadingView(EBillActivity.this).setVisibility(View.GONE);
                UiHelper.showError(getRootView(EBillActivity.this), t);
            }
        });
    }

    /**
     * The intent's original address decides between change and activation: a non-empty value means
     * an e-bill already exists, so enabling means updating it. A submission with the switch off
     * always deletes. The session refresh runs before any request is enqueued.
     */
    public final void submitEBill(boolean enabled, String email) {
        loadingView.setVisibility(View.VISIBLE);

        SessionManager.refreshSession();

        if (enabled) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("email"))) {
                changeEBill(email);
            }
            else {
                activateEBill(email);
            }
        }
        else {
            removeEBill();
        }
    }

    /**
     * Same flow as activateEBill but through updateEbill; success logs "promena_eracuna".
     */
    public void changeEBill(String email){
        call = App.getApi().updateEbill("SBB", App.getPackageNumber(), "https://selfcare.example", email);
        call.enqueue(new Callback<Void>(){
            @Override
            public void onResponse(
                    Call<Void> call, Response<Void> response) {
                getLoadingView(EBillActivity.this).setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    UiHelper.showWarning(getRootView(EBillActivity.this),
                            R.string.bill_dialog_message);
                    App.logEvent("promena_eracuna", null);
                } else {
                    UiHelper.showMessage(
                            getRootView(EBillActivity.this), R.string.generic_error);
                }
            }

            @Override public void onFailure(Call<Void> call, Throwable t) {
                if (call.isCanceled()) return;
                getLoadingView(EBillActivity.this).setVisibility(View.GONE);
                UiHelper.showError(getRootView(EBillActivity.this), t);
            }
        });
    }

    /**
     * Deletes the e-bill for the package number without sending an address; success logs
     * "uklanjanje_eracuna".
     */
    public void removeEBill(){
        call = App.getApi().deleteEbill("SBB", App.getPackageNumber());

        call.enqueue(new Callback<Void>() {
            @Override public void onResponse(
                    Call<Void> call, Response<Void> response) {
                getLoadingView(EBillActivity.this).setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    UiHelper.showWarning(getRootView(EBillActivity.this),
                            R.string.bill_dialog_message);
                    App.logEvent("uklanjanje_eracuna", null);
                } else {
                    UiHelper.showMessage(
                            getRootView(EBillActivity.this), R.string.generic_error);
                }
            }

            @Override public void onFailure(Call<Void> call, Throwable t) {
                if (call.isCanceled()) return;
                getLoadingView(EBillActivity.this).setVisibility(View.GONE);
                UiHelper.showError(getRootView(EBillActivity.this), t);
            }
        });
    }

    /**
     * Explains what the e-bill is.
     */
    public void showInfoDialog() {
        MessageDialogFragment.newInstance(getString(R.string.e_bill_info_message))
                .show(getSupportFragmentManager(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.e_bill_color_dark));
        setContentView(R.layout.activity_e_bill);

        loadingView = findViewById(R.id.e_bill_progress);
        rootView = findViewById(R.id.top_container);
        final String email = getIntent().getStringExtra("email");

        final Toolbar toolbar = findViewById(R.id.e_bill_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.activity_eBill_title);
            UiHelper.setupToolbarTitle(this, toolbar);
        }

        final SwitchCompat eBillSwitch = findViewById(R.id.bill_switch);

        final EditText editText = findViewById(R.id.email_field);

        final TextInputLayout inputLayout = findViewById(R.id.email_input_layout);

        // With an existing address, the field is filled and the switch is on. Otherwise the field
        // and its layout start disabled until the switch is turned on.
        if (!TextUtils.isEmpty(email)) {
            editText.setText(email);
            eBillSwitch.setChecked(true);
        } else {
            inputLayout.setEnabled(false);
            editText.setEnabled(false);
        }
        eBillSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(
                            CompoundButton buttonView, boolean isChecked) {
                        inputLayout.setEnabled(isChecked);
                        editText.setEnabled(isChecked);
                        // Turning the switch on restores the original address, or leaves the field
                        // empty when there was none. Turning it off clears the field, so any
                        // toggle discards typed changes.
                        editText.setText(isChecked ? email : null);
                    }
                });

        findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean enabled = eBillSwitch.isChecked();
                String enteredEmail = editText.getText().toString();

                // The address is validated only when enabling; turning the e-bill off submits
                // whatever the field holds. A valid address clears the earlier error.
                if (enabled && !InputValidator.isValidEmail(enteredEmail)) {
                    inputLayout.setError(getString(R.string.invalid_email_address));
                    return;
                } else {
                    inputLayout.setError(null);
                }

                // Nothing to submit when the address is unchanged or e-bill is already off
                if (enabled && TextUtils.equals(email, enteredEmail) || !enabled && TextUtils.isEmpty(email)) {
                    return;
                }

                // Reaching this line means a real change: a new or changed address while on, or
                // turning off an existing e-bill.
                EBillActivity.dispatchSubmit(EBillActivity.this, enabled, enteredEmail);
            }
        });

        findViewById(R.id.info_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EBillActivity.this.showInfoDialog();
            }
        });

        App.logScreen("E-račun", null);
    }

    @Override
    public void onDestroy() {
        // Cancels before super.onDestroy; the isCanceled checks in the callbacks then skip all UI
        // work.
        if (call != null) call.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
