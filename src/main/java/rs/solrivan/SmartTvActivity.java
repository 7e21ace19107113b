/*
 * Pairs a smart TV by sending the PIN entered by the user, together with the package number from
 * App, to confirmSmartTv. A progress dialog covers the request. The response is shown as success,
 * invalid PIN or a general failure. pendingCall is cancelled in onDestroy.
 */
package rs.solrivan;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import rs.solrivan.domain.Response;

import retrofit2.Call;
import retrofit2.Callback;
import androidx.core.content.ContextCompat;
import unnamed.MessageDialogFragment;
import com.google.android.material.textfield.TextInputLayout;
import unnamed.TitledActivity;
import unnamed.UiHelper;

public class SmartTvActivity extends TitledActivity {
    public View rootView;

    public Call<Response> pendingCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStatusBarColor exists only from Lollipop, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.sabbColorPrimaryDark));
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_smart_tv);

        rootView = findViewById(R.id.smart_tv_root);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_smart_tv);

            UiHelper.setupToolbarTitle(this, toolbar);
        }

        findViewById(R.id.smart_tv_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialogFragment.create(R.string.text_text_info_smart, R.drawable.ic_smart_tv_info).show(getSupportFragmentManager(), null);
            }
        });

        final TextInputLayout pinLayout = (TextInputLayout) findViewById(R.id.input_layout_smart_tv);
        final EditText pinField = (EditText) findViewById(R.id.smart_tv_name);
        View submitBtn = findViewById(R.id.submit);
        // Read once when the screen is created and captured by the click listener.
        final String packageNumber = App.getPackageNumber();

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty PIN is rejected here; its format is left to the server.
                if (TextUtils.isEmpty(pinField.getText())) {
                    pinLayout.setError(getString(R.string.error_required_field));
                } else {
                    pinLayout.setError(null);
                }

                if (pinLayout.getError() == null) {
                    pairSmartTv(packageNumber, pinField.getText().toString());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (pendingCall != null) {
            pendingCall.cancel();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity, but the item still goes to super and its return value is used.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void pairSmartTv(String packageNumber, String pin) {
        final ProgressDialog dialog = ProgressDialog.show(SmartTvActivity.this,
                null, getString(R.string.progress_smart_tv), true);

        pendingCall = App.getApi().confirmSmartTv("ExampleApp", packageNumber, pin);
        pendingCall.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // Dismissed before the outcome is examined, so every path below runs with the
                // dialog gone.
                dialog.dismiss();

                // Outcomes: a 2xx response whose status equals "OK" in any letter case succeeds. A
                // 2xx response with a null body, an empty status or another status falls through
                // to the invalid-PIN message. A 400 also falls through to the invalid-PIN message.
                // Any other error code shows request failed.
                if (response.isSuccessful()) {
                    Response body = response.body();

                    if (body != null && !TextUtils.isEmpty(body.getStatus())) {
                        if (body.getStatus().equalsIgnoreCase("OK")) {
                            // The result is set but the activity stays open; it is delivered when
                            // the screen later finishes.
                            setResult(RESULT_OK);
                            UiHelper.showWarning(rootView, R.string.smart_tv_pair_success);
                            return;
                        }
                    }
                } else if (response.code() != 400) {
                    UiHelper.showMessage(rootView, R.string.error_request_failed);
                    return;
                }

                UiHelper.showMessage(rootView, R.string.error_invalid_pin);
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // Dismissed before the isCanceled check, so a call cancelled by onDestroy still
                // closes the dialog.
                dialog.dismiss();

                if (call.isCanceled()) {
                    return;
                }

                UiHelper.showError(rootView, t);
            }
        });
    }
}
