/*
 * Shows the screen for a deactivated account. On creation it fetches the balance and the
 * reactivation status through the App API at the same time, showing a loading view until a
 * response arrives, and a shared error view with a retry button when either request fails. From
 * here the user can start an online payment, unlink the account after entering a password, or sign
 * out to the sign-in screen. When the fragment was created for reactivation, the user can also
 * open the reactivation activity and return home on success. Each pending request is kept in a
 * field so onDestroy can cancel it, and a scroll listener moves the header and shrinks a divider.
 */
package unnamed;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rs.solrivan.App;
import rs.solrivan.MainActivity;
import rs.solrivan.R;
import rs.solrivan.ReactivateAccountActivity;
import rs.solrivan.domain.ConfirmUrlResponse;
import rs.solrivan.domain.ReactivationResponse;
import rs.solrivan.domain.Saldo;
import rs.solrivan.domain.SaldoResponse;

/**
 * Each request field is reassigned whenever its method runs again, so it always refers to the most
 * recent call of that kind.
 */
public class DeactivatedAccountFragment extends BaseFragment {

    /**
     * Holds the formatted balance. It is hidden while loading and shown only when an OK response
     * carries a saldo.
     */
    public View balanceView;
    public Call<SaldoResponse> saldoCall;
    public Call<Void> unlinkCall;
    public Call<ConfirmUrlResponse> paymentCall;
    /**
     * Made visible by loadBalance and hidden by whichever of the balance or reactivation responses
     * arrives, including an error response.
     */
    public View loadingView;
    /**
     * Shared by the balance and reactivation requests, so a failure in either replaces the loading
     * view with the same error panel.
     */
    public View errorView;
    /**
     * Its visibility is set by the reactivation status once that response arrives.
     */
    public Button unlinkButton;
    public Call<ReactivationResponse> reactivationCall;
    /**
     * Hidden when the fragment is not in reactivation mode, when the account is blacklisted, or
     * when a reactivation is already in progress.
     */
    public View reactivateView;

    /**
     * Stores the flag under the "reactivation" key. onCreateView reads that key through
     * getArguments(), so the fragment has to be built here rather than with the bare constructor.
     */
    public static DeactivatedAccountFragment newInstance(boolean isReactivation) {
        Bundle args = new Bundle();
        args.putBoolean("reactivation", isReactivation);
        DeactivatedAccountFragment fragment = new DeactivatedAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // A cancelled Retrofit call reports onFailure with isCanceled() true. Every failure
        // callback in this class checks that flag and returns before showing an error.
        if (reactivationCall != null) {
            reactivationCall.cancel();
        }
        if (saldoCall != null) {
            saldoCall.cancel();
        }
        if (unlinkCall != null) {
            unlinkCall.cancel();
        }
        if (paymentCall != null) {
            paymentCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_account_deactivation, container, false);
        balanceView = view.findViewById(R.id.deactivation_balance);
        loadingView = view.findViewById(R.id.deactivation_loading);
        errorView = view.findViewById(R.id.error);
        final String packageNumber = App.getPackageNumber();
        // Runs only after balanceView and loadingView are assigned above, because loadBalance uses
        // both immediately.
        loadBalance(packageNumber);
        final int headerHeight = getResources().getDimensionPixelSize(R.dimen.header_size);
        // One eighth of the header height. With a 200px header the
        // divider shrinks once scrollY passes 25.
        final int scrollThreshold = headerHeight / 8;
        final View header = view.findViewById(R.id.deactivation_header);
        final View divider = view.findViewById(R.id.payment_divider);
        ObservableScrollView scrollView = (ObservableScrollView) view.findViewById(R.id.deactivation_scrollview);
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            private boolean scrolled;
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Ignores the initial callback at the top, so nothing moves or animates before the
                // user actually scrolls.
                if (scrollY == 0 && firstScroll) {
                    return;
                }
                // Parallax the header and hide the divider once scrolled past the threshold
                float adjustedHeight = -scrollY;
                // The header moves at three quarters of the scroll speed and is clamped between 0
                // and -headerHeight. With a 200px header: scrollY 100 gives -75, scrollY 400 gives
                // -300 clamped to -200, and an overscroll of -10 gives 7.5 clamped to 0.
                float calculatedHeight = Math.max(Math.min(adjustedHeight * (1f - 0.25f), 0), -headerHeight);
                ViewCompat.setTranslationY(header, calculatedHeight);
                // The divider follows the full scroll distance with no clamp, so it slides faster
                // than the header.
                ViewCompat.setTranslationY(divider, adjustedHeight);
                // The scrolled flag makes each scale animation start once per crossing of the
                // threshold, not on every scroll event past it.
                if (scrollY > scrollThreshold) {
                    if (!scrolled) {
                        ViewPropertyAnimatorCompat animator = ViewCompat.animate(divider);
                        animator.scaleX(0f);
                        animator.scaleY(0f);
                        animator.start();
                        scrolled = true;
                    }
                } else {
                    if (scrolled) {
                        ViewPropertyAnimatorCompat animator = ViewCompat.animate(divider);
                        animator.scaleX(1f);
                        animator.scaleY(1f);
                        animator.start();
                        scrolled = false;
                    }
                }
            }
            @Override
            public void onDownMotionEvent() {
            }
            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            }
        });
        unlinkButton = (Button) view.findViewById(R.id.deactivation_unlink_button);
        unlinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnlinkDialog();
            }
        });
        view.findViewById(R.id.deactivation_pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment();
            }
        });
        view.findViewById(R.id.deactivation_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear the back stack and stored data before switching the main screen
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    for (int i = 0; i < getFragmentManager().getBackStackEntryCount(); i++) {
                        getFragmentManager().popBackStack();
                    }
                }
                // Clears the session and the three local stores before replacing the screen, so
                // the sign-in fragment starts with none of this account's saved data.
                App.clearSession();
                LocalStorage.getInstance().clear();
                PreferenceStore.getInstance().clear();
                DeviceInfoStore.getInstance().clear();
                ((MainActivity)getActivity()).replaceFragment(SignInFragment.newInstance());
            }
        });
        reactivateView = view.findViewById(R.id.deactivation_reactivate_button);
        // Throws if the fragment was created without arguments. See newInstance.
        boolean isReactivation = getArguments().getBoolean("reactivation");
        if (isReactivation) {
            reactivateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 714 is the value onActivityResult checks for.
                    startActivityForResult(new Intent(getContext(), ReactivateAccountActivity.class), 714);
                }
            });
        } else {
            reactivateView.setVisibility(View.GONE);
        }

        // Runs alongside the balance request started above. Their callbacks finish in any order
        // and both hide the loading view.
        checkReactivation(packageNumber);
        App.logScreen("Isključen nalog", null);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer to request 714 resets to home. A cancelled result or any other
        // request goes to the default handling. The null check covers a fragment that is no longer
        // attached.
        if (requestCode == 714 && resultCode == Activity.RESULT_OK) {
            if (getActivity() != null ) {
                ((MainActivity) getActivity()).resetToHome();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Takes a string resource and an image resource and fills the shared error panel with them.
     * Retry always reloads the balance, whichever request failed.
     */
    public void showError(final int errorResource, final int imageResource) {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        final ImageView imageView = (ImageView) errorView.findViewById(R.id.error_icon);
        TextView titleText = (TextView) errorView.findViewById(R.id.error_title);
        View retryButton = errorView.findViewById(R.id.error_retry);
        titleText.setText(errorResource);
        imageView.setImageResource(imageResource);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the balance request is repeated. The reactivation check is not run again,
                // so the button visibilities it set stay as they were.
                errorView.setVisibility(View.GONE);
                loadBalance(App.getPackageNumber());
            }
        });
    }

    public final void checkReactivation(String packageNumber) {
        // The same "SBB" first argument is passed to every API call in this class.
        reactivationCall = App.getApi().getReactivation("SBB", packageNumber);
        reactivationCall.enqueue(new Callback<ReactivationResponse>() {
            @Override
            public void onResponse(Call<ReactivationResponse> call, Response<ReactivationResponse> response) {
                loadingView.setVisibility(View.GONE);
                // A response counts only if the HTTP call succeeded, a body is present and its
                // status equals OK ignoring case. Anything else falls through to the generic API
                // error below.
                if (response.isSuccessful() && response.body() != null) {
                    final ReactivationResponse responseBody = response.body();
                    if (responseBody.getStatus() != null && responseBody.getStatus().equalsIgnoreCase("OK")) {
                        // Both flags are strings. Null or empty counts as false, and only "true"
                        // in any letter case counts as true. Blacklisting hides just the
                        // reactivate button and leaves the unlink button to the in-progress check.
                        if (!TextUtils.isEmpty(responseBody.getOnBlackList()) && responseBody.getOnBlackList().equalsIgnoreCase("true")) {
                            reactivateView.setVisibility(View.GONE);
                        }
                        // A reactivation in progress hides both actions. Otherwise the unlink
                        // button is shown explicitly, whatever the blacklist flag says.
                        if (!TextUtils.isEmpty(responseBody.getReactivationInProgress()) && responseBody.getReactivationInProgress().equalsIgnoreCase("true")) {
                            unlinkButton.setVisibility(View.GONE);
                            reactivateView.setVisibility(View.GONE);
                        } else {
                            unlinkButton.setVisibility(View.VISIBLE);
                        }

                        return;
                    }
                }
                showError(R.string.injection_error_description, R.drawable.api_error);
            }

            @Override
            public void onFailure(Call<ReactivationResponse> call, Throwable error) {
                // When offline, the connection message is shown. Any other failure gets the
                // generic API message.
                if (call.isCanceled()) {
                    return;
                }
                if (!NetworkUtils.isConnected(getContext())) {
                    showError(R.string.connection_error_description, R.drawable.connection_error);
                } else {
                    showError(R.string.injection_error_description, R.drawable.api_error);
                }
            }
        });
    }

    public final void loadBalance(String packageNumber) {
        // Shows the spinner and hides any stale balance before each request, including a retry.
        loadingView.setVisibility(View.VISIBLE);
        balanceView.setVisibility(View.GONE);
        saldoCall = App.getApi().getSaldo("SBB", packageNumber);
        saldoCall.enqueue(new Callback<SaldoResponse>() {
            @Override
            public void onResponse(Call<SaldoResponse> call, Response<SaldoResponse> response) {
                loadingView.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    final SaldoResponse responseBody = response.body();
                    if (responseBody.getStatus() != null && responseBody.getStatus().equalsIgnoreCase("OK")) {
                        // An OK response without a saldo returns with no error. The balance stays
                        // hidden and only the loading view is gone.
                        if (responseBody.getSaldo() != null) {
                            TextView dinarsView = (TextView) balanceView.findViewById(R.id.payment_dinars);
                            final Saldo saldo = responseBody.getSaldo();
                            // An empty saldo number is formatted as 0, and any other value is
                            // parsed as a double first.
                            String saldoString = BalanceFormatter.format(TextUtils.isEmpty(saldo.getSaldoNumber()) ? 0 : Double.parseDouble(saldo.getSaldoNumber()));
                            // The index is taken from the bare formatted number, before it is
                            // wrapped in the balance_value template. For example, an 8-character
                            // number gives index 6, and the span then runs from index 6 to the end
                            // of the wrapped string.
                            int spannableStart = saldoString.length() - 2;
                            saldoString = getString(R.string.balance_value, saldoString);
                            dinarsView.setText(TextUtil.createSpannable(saldoString, spannableStart, saldoString.length()));
                            balanceView.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                }
                showError(R.string.injection_error_description, R.drawable.api_error);
            }

            @Override
            public void onFailure(Call<SaldoResponse> call, Throwable error) {
                if (call.isCanceled()) {
                    return;
                }
                if (!NetworkUtils.isConnected(getContext())) {
                    showError(R.string.connection_error_description, R.drawable.connection_error);
                } else {
                    showError(R.string.injection_error_description, R.drawable.api_error);
                }
            }
        });
    }

    public final void startPayment() {
        App.logEvent("plati_online", null);
        // The dialog covers the screen until the callback dismisses it, which happens on both
        // success and failure.
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), null, getString(R.string.loading), true);
        paymentCall = App.getApi().getCustomerUrl("SBB", App.getPackageNumber());
        paymentCall.enqueue(new Callback<ConfirmUrlResponse>() {
            @Override
            public void onResponse(Call<ConfirmUrlResponse> call, Response<ConfirmUrlResponse> response) {
                progressDialog.dismiss();
                String url = null;
                try {
                    // An unsuccessful response leaves responseBody null, so getUrl throws. That
                    // exception, or any other one while reading the body, is swallowed, url stays
                    // null, and the generic error is shown.
                    final ConfirmUrlResponse responseBody = response.isSuccessful() ? response.body() : null;
                    url = responseBody.getUrl();
                } catch (Exception ignorable) {
                }
                if (url != null) {
                    UrlNavigator.open(requireContext(), url);
                } else {
                    UiHelper.showError(UiHelper.getContentView(getActivity()), R.string.injection_error_description);
                }
            }

            @Override
            public void onFailure(Call<ConfirmUrlResponse> call, Throwable t) {
                // The progress dialog is dismissed before the cancellation check, so it also
                // closes when onDestroy cancels the call.
                progressDialog.dismiss();
                if (call.isCanceled()) {
                    return;
                }
                UiHelper.showError(UiHelper.getContentView(getActivity()), t);
            }
        });
    }

    public final void showUnlinkDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(R.layout.dialog_account_deactivation_unlink);
        builder.setTitle(R.string.dialog_unlink_title);
        // The buttons start with null listeners. The positive one is given its listener below,
        // after show(), so tapping Yes with an invalid password leaves the dialog open. getButton
        // returns the button only once the dialog is shown.
        builder.setPositiveButton(R.string.action_yes, null);
        builder.setNegativeButton(R.string.action_no, null);
        final AlertDialog dialog = builder.create();
        // With this mode the window resizes when the keyboard opens, keeping the password field
        // and the buttons visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.show();

        // These lookups work only after show(), because that is when the dialog inflates the
        // layout set on the builder.
        final TextInputLayout inputLayout = (TextInputLayout) dialog.findViewById(R.id.dialog_unlink_password_layout);
        inputLayout.setHint(getString(R.string.label_password));
        final EditText input = (EditText) dialog.findViewById(R.id.dialog_unlink_password);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.requestFocus();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String password = input.getText().toString();
                // When InputValidator rejects the password, the error is shown on the layout and
                // no request is sent.
                if (!InputValidator.isValid(password)) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError(getString(R.string.error_weak_password));
                    return;
                }

                // Clears any error left over from an earlier invalid attempt before the request
                // starts.
                inputLayout.setError(null);
                inputLayout.setErrorEnabled(false);
                final ProgressDialog progress = ProgressDialog.show(getContext(), null, getString(R.string.loading), true);
                unlinkCall = App.getApi().unlinkAccount("SBB", App.getPackageNumber(), password);
                unlinkCall.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        progress.dismiss();
                        // Any HTTP response closes both dialogs, with a success message only for a
                        // 2xx status. On a network failure only the progress dialog closes, so the
                        // password dialog stays open for another try.
                        dialog.dismiss();
                        final View view = UiHelper.getContentView(getActivity());
                        if (response.isSuccessful()) {
                            UiHelper.showSuccess(view, R.string.payment_unlink_success);
                        } else {
                            UiHelper.showError(view, R.string.injection_error_description);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        progress.dismiss();
                        if (call.isCanceled()) {
                            return;
                        }
                        UiHelper.showError(UiHelper.getContentView(getActivity()), t);
                    }
                });
            }
        });
    }

}
