/*
 * A full-screen, three-page dialog collects a label and address prefix, then a domain name and
 * password, then a share of the available quota from a circular seek bar, and sends them through
 * the App API's createEmail call. Pages are children of a ViewAnimator; each navigation button
 * calls showNext or showPrevious and then showPage with the matching index, so icon, title and
 * indicator stay in step with the animator. The available quota arrives in the argument bundle
 * written by newInstance and read in onCreate, which runs before onCreateView uses it. The shown
 * page survives recreation through onSaveInstanceState, and the request in flight is held in
 * mPendingCall.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.net.HttpURLConnection;
import java.util.regex.Pattern;

import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rs.solrivan.App;
import rs.solrivan.R;
import rs.solrivan.widget.CircularSeekBar;
import rs.solrivan.widget.WizardIndicatorView;

public class QuotaWizardDialog extends BaseDialogFragment {

    /**
     * Requires a lowercase letter first, then one or more lowercase letters, digits or dots, then
     * a lowercase letter or digit, so at least three characters: "ab" fails, "ab1" and "a.b" pass,
     * and any uppercase letter fails.
     */
    private final static Pattern DOMAIN_NAME_PATTERN = Pattern.compile("^[a-z][a-z0-9.]+[a-z0-9]$");

    private View mRootView;
    private ViewAnimator mPageAnimator;
    private WizardIndicatorView mPageIndicator;
    private ImageView mPageIcon;
    private View mNextButton;
    private TextView mPageTitle;
    private View mSubmitButton;
    private View mBackButton;

    private TextView mLabelField;
    private TextView mAddressField;
    private TextView mPasswordField;
    private TextView mConfirmPasswordField;
    private TextView mDomainField;
    private View mProgressView;
    /**
     * Set by sendRegistration; kept so onDestroyView can cancel the request if the view goes away
     * while it is still running.
     */
    private Call<Void> mPendingCall;
    private CircularSeekBar mQuotaSeekBar;


    /**
     * Total quota from the arguments; the seek bar's progress is read as a percentage of this
     * value.
     */
    private float mAvailableQuota;

    /**
     * Indexed by page number 0 to 2 in the same order as PAGE_TITLES and the animator's children;
     * its length also sets the indicator's page count.
     */
    private final int[] PAGE_ICONS = new int[] {
            R.drawable.ic_drafts_white_24dp,
            R.drawable.ic_domain_black_24dp,
            R.drawable.ic_security_black_24dp};

    private final int[] PAGE_TITLES = new int[] {
            R.string.heading_account_creation,
            R.string.title_mail_domain,
            R.string.title_mail_account_security};

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mPendingCall != null)
            mPendingCall.cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stretches the dialog window to fill the screen in both directions.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mRootView = inflater.inflate(R.layout.dialog_quota_wizard, container, false);

        mPageIcon = (ImageView) mRootView.findViewById(R.id.icon);
        mPageTitle = (TextView) mRootView.findViewById(R.id.page_title);
        mPageIndicator = (WizardIndicatorView) mRootView.findViewById(R.id.wizard_indicator);
        mLabelField = (TextView) mRootView.findViewById(R.id.text_field_label);
        mAddressField = (TextView) mRootView.findViewById(R.id.text_field_address);
        mDomainField = (TextView) mRootView.findViewById(R.id.text_field_domain_name);
        mPasswordField = (TextView) mRootView.findViewById(R.id.text_field_password);
        mConfirmPasswordField = (TextView) mRootView.findViewById(R.id.text_field_confirm_password);
        mProgressView = mRootView.findViewById(R.id.progress_view);

        // Both password fields are masked the same way, so what the user compares by eye matches
        // what is checked.
        mPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        mConfirmPasswordField.setTransformationMethod(new PasswordTransformationMethod());

        mPageIndicator.setCount(PAGE_ICONS.length);

        // Read once here and captured by the submit listener below.
        final String packageNumber = App.getPackageNumber();

        TextView quotaText = (TextView)mRootView.findViewById(R.id.quota_text);
        quotaText.setText(getString(R.string.available_quota_x,mAvailableQuota));

        TextView rightTxt = (TextView)mRootView.findViewById(R.id.quota_text1);

        mQuotaSeekBar = (CircularSeekBar)mRootView.findViewById(R.id.seek_bar_quota);
        mQuotaSeekBar.setSeekBarChangeListener(new CircularSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar seekBar, float progress) {
                // Progress is treated as a percentage: with 50 available and progress 40, the
                // label shows 50 / 100 * 40 = 20.
                rightTxt.setText(getString(R.string.num_gb_x,(mAvailableQuota/100)*progress));

            }
        });
        // Starts at 100 so the default selection is the whole available quota.
        mQuotaSeekBar.setProgress(100f);

        mRootView.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        mPageAnimator = (ViewAnimator) mRootView.findViewById(R.id.page_animator);
        // Restores the page saved in onSaveInstanceState, or the first page on a fresh start; the
        // header is then set to match.
        int displayedChild = savedInstanceState != null ?
                savedInstanceState.getInt("current_page", 0) : 0;
        mPageAnimator.setDisplayedChild(displayedChild);
        showPage(displayedChild);

        final TextInputLayout labelLayout = (TextInputLayout) mRootView.findViewById(R.id.input_label);
        final TextInputLayout addressLayout = (TextInputLayout) mRootView.findViewById(R.id.input_address);

        mRootView.findViewById(R.id.button_continue_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean allValid = true;

                // Both fields are checked on every click so all errors show at once, and
                // setError(null) clears an error left from an earlier attempt; only emptiness is
                // tested here.
                if (mLabelField.getText().length() == 0) {

                    labelLayout.setError(getString(R.string.error_field_empty));
                    allValid = false;
                } else {
                    labelLayout.setError(null);
                }

                if (mAddressField.getText().length() == 0) {
                    addressLayout.setError(getString(R.string.error_invalid_email_prefix));
                    allValid = false;
                } else {
                    addressLayout.setError(null);
                }

                // The animator and header advance only when every check on this page passes.
                if (allValid) {
                    mPageAnimator.showNext();
                    showPage(1);
                }
            }
        });

        mRootView.findViewById(R.id.button_back_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageAnimator.showPrevious();
                showPage(0);
            }
        });

        final TextInputLayout domainLayout = (TextInputLayout) mRootView.findViewById(R.id.input_mail_domain);
        final TextInputLayout passwordLayout = (TextInputLayout) mRootView.findViewById(R.id.input_password);
        final TextInputLayout confirmLayout = (TextInputLayout) mRootView.findViewById(R.id.input_confirm_password);

        mNextButton = mRootView.findViewById(R.id.button_continue_2);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean allValid = true;

                String domainName = mDomainField.getText().toString();
                // The whole domain must match the pattern, not just a part of it.
                if (!DOMAIN_NAME_PATTERN.matcher(domainName).matches()) {
                    allValid = false;
                    domainLayout.setError(getString(R.string.error_invalid_domain_name));
                } else {
                    domainLayout.setError(null);
                }

                // Password rules come from the shared InputValidator pattern. The confirmation
                // field only has to equal it.
                if (!InputValidator.PASSWORD_PATTERN.matcher(mPasswordField.getText()).matches()) {
                    allValid = false;
                    passwordLayout.setError(getString(R.string.error_password_invalid));
                } else {
                    passwordLayout.setError(null);
                }

                String passwordText = mPasswordField.getText().toString();
                String confirmPasswordText = mConfirmPasswordField.getText().toString();
                // An exact, case-sensitive comparison of the two typed passwords.
                if (!passwordText.equals(confirmPasswordText)) {
                    allValid = false;
                    confirmLayout.setError(getString(R.string.error_password_does_not_match));
                } else {
                    confirmLayout.setError(null);
                }

                // Like the first page, moves on only when domain, password and confirmation all
                // pass.
                if (allValid) {
                    mPageAnimator.showNext();
                    showPage(2);
                }
            }
        });

        mBackButton = mRootView.findViewById(R.id.button_back_2);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageAnimator.showPrevious();
                showPage(1);
            }
        });

        mSubmitButton = mRootView.findViewById(R.id.button_submit);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String partnerNumber = App.getPartnerNumber();

                // Same percentage as the label, rounded to a whole number: 50 available at
                // progress 33 gives 16.5, sent as "17".
                int num = Math.round((mAvailableQuota/100)*mQuotaSeekBar.getProgress());
                String quotaNum = String.valueOf(num);
                // Every field is read from its view at submit time, including those from the first
                // two pages.
                sendRegistration(packageNumber, mDomainField.getText().toString(),
                        mPasswordField.getText().toString(), mLabelField.getText().toString(),
                        mAddressField.getText().toString(), quotaNum,partnerNumber);
            }
        });

        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the bundle from newInstance; the value must be present before onCreateView
        // formats it.
        mAvailableQuota = getArguments().getFloat("available_quota");
        setStyle(STYLE_NO_TITLE, R.style.Theme_App_Dialog_AccountCreationWizard);
    }

    /**
     * The index must be 0 to 2, the bounds of PAGE_ICONS and PAGE_TITLES.
     */
    private void showPage(int i) {
        mPageIcon.setImageResource(PAGE_ICONS[i]);
        mPageTitle.setText(PAGE_TITLES[i]);
        mPageIndicator.setActiveIndex(i);
    }

    private void sendRegistration(String packageNumber,String domainName, String password,
                                  String label, String emailPrefix, String quota, String partnerNumber) {
        // Shows progress and disables submit and back so a second request cannot start while one
        // is pending.
        mProgressView.setVisibility(View.VISIBLE);
        mSubmitButton.setEnabled(false);
        mBackButton.setEnabled(false);

        mPendingCall = App.getApi().createEmail("SBB", packageNumber, domainName, password, label, emailPrefix, quota, partnerNumber);
        mPendingCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                // Only status 200 counts as success; any other code, including other 2xx codes,
                // shows the connection failure message.
                if (response.code() == HttpURLConnection.HTTP_OK) {

                    UiHelper.showWarning(UiHelper.getContentView(getActivity())
                            , R.string.message_need_to_restart_app);

                    // Reports success to the target fragment with request code 1 and RESULT_OK
                    // before the dialog closes.
                    getTargetFragment().onActivityResult(1,
                            Activity.RESULT_OK, null);

                    dismiss();

                } else {
                    UiHelper.showMessage(mRootView, R.string.error_failed_to_connect_to_mail_service);
                }

                // Controls are re-enabled and progress hidden on both the success and error
                // branches.
                mSubmitButton.setEnabled(true);
                mBackButton.setEnabled(true);
                mProgressView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
                // showError picks its message from current connectivity, not from the throwable.
                UiHelper.showError(mRootView, throwable);
                mSubmitButton.setEnabled(true);
                mBackButton.setEnabled(true);
                mProgressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the animator's current child so onCreateView can reopen the same page.
        outState.putInt("current_page", mPageAnimator.getDisplayedChild());
    }

    /**
     * The only shown way to pass the available quota in; onCreate reads it back under the same
     * key.
     */
    public static QuotaWizardDialog newInstance(float availableQuota) {
        Bundle argBundle = new Bundle();
        argBundle.putFloat("available_quota",availableQuota);

        QuotaWizardDialog fragment = new QuotaWizardDialog();
        fragment.setArguments(argBundle);

        return fragment;
    }

}
