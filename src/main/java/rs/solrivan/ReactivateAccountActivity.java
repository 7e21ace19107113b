/*
 * Sends an account reactivation request when the button is tapped, and finishes with RESULT_OK
 * when the server replies with a successful status. While the request runs, the progress view is
 * shown and the button is disabled. Both are restored on any response and on any failure that is
 * not a cancellation. accountCall holds the pending request so onDestroy can cancel it.
 */
package rs.solrivan;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import rs.solrivan.domain.EmptyBody;
import rs.solrivan.domain.Response;

import retrofit2.Call;
import retrofit2.Callback;
import unnamed.TitledActivity;
import unnamed.UiHelper;

public class ReactivateAccountActivity extends TitledActivity {

    public View rootView;
    public View progressView;
    public View submitButton;

    /**
     * Holds only the latest request. The button stays disabled while a request is in flight, so
     * taps cannot overlap.
     */
    public Call<Response> accountCall;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_reactivate_account);

        rootView = findViewById(R.id.reactivate_root);
        progressView = findViewById(R.id.progress_bar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Clears the toolbar title so only the up arrow shows.
            getSupportActionBar().setTitle(null);
        }

        submitButton = findViewById(R.id.btn_reactivate);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reactivateAccount();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (accountCall != null) {
            accountCall.cancel();
        }
        super.onDestroy();
    }

    public final void reactivateAccount() {
        progressView.setVisibility(View.VISIBLE);
        submitButton.setEnabled(false);

        accountCall = App.getApi().reactivate("SBB", App.getPackageNumber(), new EmptyBody());
        accountCall.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                progressView.setVisibility(View.GONE);
                submitButton.setEnabled(true);

                // isSuccessful is true for HTTP codes 200 to 299. Any other code shows a fixed
                // error message and leaves the screen open for another try.
                if (response.isSuccessful()) {
                    finishWithResult();
                } else {
                    UiHelper.showMessage(rootView, R.string.profile_reactivate_account_error);
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable throwable) {
                // Retrofit reports a cancelled call through onFailure. Returning here skips view
                // updates after onDestroy has cancelled the call.
                if (call.isCanceled()) {
                    return;
                }

                progressView.setVisibility(View.GONE);
                submitButton.setEnabled(true);

                UiHelper.showError(rootView, throwable);
            }
        });
    }

    public final void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up finishes without calling setResult, so the caller receives the default
        // RESULT_CANCELED.
        if (itemId == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
