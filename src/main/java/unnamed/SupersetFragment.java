/*
 * Shows the superset screen. An eligible user gets the superset requests loaded and rendered as an
 * activation form plus a history list; anyone else gets a banner instead. createContentView picks
 * the branch from the eligibility argument. loadSupersets and showIneligible hide rootView behind
 * progressView while waiting, and renderSupersets or showBanner make it visible again. The form's
 * switch decides whether submitActivation activates or deactivates the entered number. Both
 * network calls are kept in fields so onDestroyView can cancel them, and their failure callbacks
 * ignore cancellations.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import rs.solrivan.App;
import rs.solrivan.R;
import rs.solrivan.domain.Banner;
import rs.solrivan.domain.SupersetInfo;
import rs.solrivan.widget.CustomSwitchCompat;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupersetFragment extends BannerFragment {
    /**
     * Argument key for eligibility; when arguments are missing or the flag is false, the screen
     * takes the ineligible branch.
     */
    private static final String ARG_IS_ELIGIBLE = "arg_eligible";
    public Call<List<SupersetInfo>> supersetCall;
    public Call<Void> updateCall;
    /**
     * Kept from createContentView so renderSupersets can inflate history rows later.
     */
    public LayoutInflater layoutInflater;
    public View rootView;
    public View activationContainer;
    public ViewGroup listContainer;
    public View statusContainer;

    public static SupersetFragment newInstance(boolean isEligible) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_ELIGIBLE, isEligible);
        SupersetFragment fragment = new SupersetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // Cancelling before the view is torn down means later callbacks see a cancelled call, and
        // the failure handlers then skip touching views.
        if (supersetCall != null) {
            supersetCall.cancel();
        }
        if (updateCall != null) {
            updateCall.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        layoutInflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_superset, container, false);
        View contentContainer = rootView.findViewById(R.id.container_content);
        activationContainer = rootView.findViewById(R.id.container_activation);
        listContainer = (ViewGroup) rootView.findViewById(R.id.container_history);
        statusContainer = rootView.findViewById(R.id.container_status);
        View inactiveStatusContainer = rootView.findViewById(R.id.container_inactive_status);
        if (getArguments() != null && getArguments().getBoolean(ARG_IS_ELIGIBLE)) {
            loadSupersets();
            contentContainer.setVisibility(View.VISIBLE);
            activationContainer.setVisibility(View.VISIBLE);
            statusContainer.setVisibility(View.VISIBLE);
            inactiveStatusContainer.setVisibility(View.GONE);
        } else {
            showIneligible();
            contentContainer.setVisibility(View.GONE);
            activationContainer.setVisibility(View.GONE);
            statusContainer.setVisibility(View.GONE);
            inactiveStatusContainer.setVisibility(View.VISIBLE);
        }
        App.logScreen("Superset", null);
        return rootView;
    }

    /**
     * Only the first entry drives the form, while every entry, the first included, becomes a
     * history row. With a null or empty list the number field is disabled and no rows are added,
     * but the listeners below are still attached.
     */
    public final void renderSupersets(List<SupersetInfo> supersets) {
        rootView.setVisibility(View.VISIBLE);
        final TextInputLayout inputLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_superset_msisdn);
        final EditText msisdnInput = (EditText) rootView.findViewById(R.id.input_superset_msisdn);
        final CustomSwitchCompat supersetSwitch = (CustomSwitchCompat) rootView.findViewById(R.id.switch_superset);
        View submitButton = rootView.findViewById(R.id.layout_button);
        SupersetInfo supersetModel = null;
        if (supersets != null && !supersets.isEmpty()) {
            supersetModel = supersets.get(0);
        }
        if (supersetModel != null) {
            inputLayout.setError(null);
            inputLayout.setErrorEnabled(false);
            // Without a status the form is read-only: the input, the switch and the submit button
            // are all disabled, and the switch is unchecked.
            if (!TextUtils.isEmpty(supersetModel.getStatus())) {
                msisdnInput.setEnabled(supersetModel.isInputEnabled());
            } else {
                msisdnInput.setEnabled(false);
            }
            if (!TextUtils.isEmpty(supersetModel.getMsisdn())) {
                // The stored number is filled in only while the first entry is still in
                // activation, so other states leave the field as it was.
                if (!TextUtils.isEmpty(supersetModel.getStatus()) && supersetModel.isInActivationProcess()) {
                    msisdnInput.setText(supersetModel.getMsisdn());
                }
            }
            if (!TextUtils.isEmpty(supersetModel.getStatus())) {
                supersetSwitch.setCheckedState(supersetModel.isSupersetActive());
            } else {
                supersetSwitch.setCheckedState(false);
            }
            if (!TextUtils.isEmpty(supersetModel.getStatus())) {
                // The switch and the submit button share one rule: they are usable when input is
                // allowed or the superset is already active, so an active superset can still be
                // switched and submitted.
                supersetSwitch.setEnabled(supersetModel.isInputEnabled() || supersetModel.isSupersetActive());
            } else {
                supersetSwitch.setEnabled(false);
            }
            TextView tvStatus = (TextView) rootView.findViewById(R.id.tv_status);
            if (!TextUtils.isEmpty(supersetModel.getStatus())) {
                tvStatus.setText(getString(R.string.superset_status,
                        SupersetInfo.getActivationStatus(getActivity(), supersetModel.getStatus())));
                tvStatus.setVisibility(View.VISIBLE);
            } else {
                tvStatus.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(supersetModel.getStatus())) {
                submitButton.setEnabled(supersetModel.isInputEnabled() || supersetModel.isSupersetActive());
            } else {
                submitButton.setEnabled(false);
            }
            for (final SupersetInfo supersetModelInstance : supersets) {
                // Rows are appended to listContainer without clearing it first, so each call adds
                // a full set.
                View row = layoutInflater.inflate(R.layout.row_superset_history, listContainer, false);
                TextView tvDate = (TextView) row.findViewById(R.id.tv_date);
                TextView tvMsisdn = (TextView) row.findViewById(R.id.tv_msisdn);
                if (!TextUtils.isEmpty(supersetModelInstance.getDate())) {
                    tvDate.setText(DateFormatter.formatTimestamp(supersetModelInstance.getDate(), "dd. MMM yyyy."));
                }
                if (!TextUtils.isEmpty(supersetModelInstance.getMsisdn())) {
                    tvMsisdn.setText(supersetModelInstance.getMsisdn());
                }
                View button = row.findViewById(R.id.i_button);
                // Reasons are joined with a blank line and null entries are skipped. The separator
                // follows earlier text only, so [null, "a", "b"] gives "a\n\nb".
                if (supersetModelInstance.getReasons() != null && supersetModelInstance
                        .getReasons()
                        .size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < supersetModelInstance.getReasons().size(); i++) {
                        String reason = supersetModelInstance.getReasons().get(i);
                        if (reason != null) {
                            if (builder.length() > 0) {
                                builder.append("\n\n");
                            }
                            builder.append(reason);
                        }
                    }
                    // A reasons list holding only nulls, such as [null], leaves the builder empty
                    // and hides the info button.
                    if (builder.length() > 0) {
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MessageDialogFragment.newInstance(builder.toString()).show(SupersetFragment.this.getParentFragmentManager(), null);
                            }
                        });
                    } else {
                        button.setVisibility(View.GONE);
                    }
                } else {
                    button.setVisibility(View.GONE);
                }
                listContainer.addView(row);
            }
        } else {
            msisdnInput.setEnabled(false);
        }

        // On a first render this listener is attached after the initial checked state is set, so
        // that call neither clears nor enables the number field. Checking enables the field,
        // focuses it and asks for the soft keyboard; unchecking clears and disables it.
        supersetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    msisdnInput.setEnabled(true);
                    msisdnInput.requestFocus();
                    ((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(msisdnInput, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    msisdnInput.setText(null);
                    msisdnInput.setEnabled(false);
                }
            }
        });

        // Linkify turns web addresses in the legal text into links, and LinkMovementMethod makes
        // them respond to taps.
        TextView tvLegal = (TextView) rootView.findViewById(R.id.tv_legal);
        tvLegal.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(tvLegal, Linkify.WEB_URLS);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number shows an error and sends nothing; otherwise a checked switch
                // activates and an unchecked switch deactivates the given number.
                if (TextUtils.isEmpty(msisdnInput.getText())) {
                    inputLayout.setErrorEnabled(true);
                    inputLayout.setError(getString(R.string.error_empty));
                } else {
                    inputLayout.setErrorEnabled(false);
                    inputLayout.setError(null);
                    submitActivation(supersetSwitch.isChecked(), msisdnInput.getText().toString());
                }
            }
        });

        View backButton = rootView.findViewById(R.id.button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void showBanner(final Banner banner) {
        // Undoes what showIneligible set up: the content becomes visible and the progress view is
        // hidden.
        rootView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        TextView titleText = (TextView) rootView.findViewById(R.id.title);
        TextView descText = (TextView) rootView.findViewById(R.id.desc);
        View button = rootView.findViewById(R.id.button);

        titleText.setText(banner.getDescription());
        if (banner.getBody() != null) {
            // Only bare <p> and </p> tags are removed before HTML parsing, so "<p>Hi
            // <b>you</b></p>" becomes "Hi <b>you</b>". A null body leaves the description view
            // unchanged.
            descText.setText(Html.fromHtml(banner.getBody().trim().replaceAll("</?p>", "")));
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlNavigator.open(requireContext(), banner.getUrl());
            }
        });
    }

    /**
     * Each submit replaces updateCall, so onDestroyView cancels only the newest request.
     */
    public final void submitActivation(boolean activate, String msisdn) {
        // Progress stays visible until a response or a non-cancelled failure arrives.
        progressView.setVisibility(View.VISIBLE);
        Call<Void> updateCall;
        if (activate) {
            updateCall = App.getApi().activateSuperset(msisdn);
        } else {
            updateCall = App.getApi().deactivateSuperset(msisdn);
        }
        this.updateCall = updateCall;
        this.updateCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                progressView.setVisibility(View.GONE);
                // Success means an HTTP status in the 2xx range; any other status shows the
                // activation error.
                if (response.isSuccessful()) {
                    UiHelper.showSuccess(rootView, R.string.success_superset_activation);
                } else {
                    UiHelper.showError(rootView, R.string.error_superset_activation);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // onDestroyView cancels the call; then nothing is shown.
                if (call.isCanceled()) return;
                progressView.setVisibility(View.GONE);
                UiHelper.showError(rootView, R.string.error_superset_activation);
            }
        });
    }

    public final void showIneligible() {
        rootView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        // The screen stays hidden behind the progress view; showBanner makes it visible again when
        // it runs.
        loadBanner("11891", true);
    }

    public final void loadSupersets() {
        // The screen stays hidden behind the progress view until the response is handled.
        rootView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        supersetCall = App.getApi().getSupersetRequests();
        supersetCall.enqueue(new Callback<List<SupersetInfo>>() {
            @Override
            public void onResponse(Call<List<SupersetInfo>> call, Response<List<SupersetInfo>> response) {
                if (response.isSuccessful()) {
                    // An empty or missing list hides the activation and status areas, but
                    // renderSupersets still runs so the screen becomes visible and its listeners
                    // are attached.
                    if (response.body() == null || response.body().isEmpty()) {
                        activationContainer.setVisibility(View.GONE);
                        statusContainer.setVisibility(View.GONE);
                    }
                    renderSupersets(response.body());
                } else {
                    // Progress is hidden after either branch, the error case included.
                    showGenericError();
                }
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<SupersetInfo>> call, Throwable t) {
                // Cancelled calls also arrive here and are ignored, so nothing in the view is
                // touched after onDestroyView cancels them.
                if (!call.isCanceled()) {
                    progressView.setVisibility(View.GONE);
                    onLoadError(t);
                }
            }
        });
    }

}
