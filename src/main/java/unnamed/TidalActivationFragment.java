/*
 * Shows a subscriber's plans and lets them activate or change one, starting from the cached
 * TidalResponse held by DeviceInfoStore. createContentView reads the cached products, active plan
 * and status, picks which cards to show, builds one radio row per plan and binds the buttons. The
 * fields bpId, bpName and bpPrice hold the current pick; row taps, preselection and the
 * active-plan lookups write them, and the dialog and request read them. A confirmed dialog calls
 * activate, which posts the choice and then either shows the initial card or calls fetchStatus,
 * whose reply reaches applyStatus to redraw cards and rows.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import rs.solrivan.App;
import rs.solrivan.MainActivity;
import rs.solrivan.ModalActivity;
import rs.solrivan.R;
import rs.solrivan.domain.TidalPostResponse;
import rs.solrivan.domain.TidalProduct;
import rs.solrivan.domain.TidalResponse;
import rs.solrivan.domain.enums.ETidalStatus;
import rs.solrivan.widget.FontTextView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every field below is public and mutable; the bp fields, selectedProduct and the product lists
 * are shared by the tap handlers, the dialog and the Retrofit callbacks, which Retrofit delivers
 * on the main thread on Android.
 */
public class TidalActivationFragment extends BannerFragment implements Refreshable {

    /**
     * Which of these cards are visible encodes the state: inactiveCard for no active plan or
     * NOT_ACTIVATED, initialCard for INITIAL, and changeCard with detailsCard for an active plan.
     * Only createContentView and applyStatus change their visibility.
     */
    public CardView inactiveCard;
    public CardView initialCard;
    public CardView changeCard;
    public CardView detailsCard;


    /**
     * headerView carries the pick in the not-yet-active flow and subheaderView in the active flow;
     * both are written only through setPriceText.
     */
    public TextView headerView;
    public TextView subheaderView;
    /**
     * Its text switches between the deactivate and proceed labels depending on whether the picked
     * row is activeBp; bindActionButton gives it the activation handler in the not-yet-active
     * flow.
     */
    public Button primaryButton;

    public TextView nameView;
    public TextView priceView;
    /**
     * Opens activationUrl in a viewing app and does nothing while the URL is empty.
     */
    public Button linkButton;
    public Button backButton;

    public TextView descriptionView;
    public TextView statusView;
    public TextView priceDetailView;

    /**
     * Opens the activation dialog only when canDeactivate is true, and that dialog sends an empty
     * plan id; otherwise a snackbar says deactivation is not possible.
     */
    public Button activateButton;
    /**
     * Confirms a plan change in the active flow; its enabled state and alpha follow the price rule
     * applied in bindProductButtons and buildProductViews.
     */
    public Button confirmButton;

    public Button closeButton;
    public Button confirmActivateButton;
    /**
     * Shows the active plan's name, written when the details are filled in createContentView or
     * applyStatus.
     */
    public FontTextView productNameView;


    public View rootView;
    /**
     * Each request overwrites its field, so these hold only the latest calls.
     */
    public Call<TidalResponse> statusCall;
    public Call<TidalPostResponse> activateCall;

    /**
     * Every assignment falls back to an empty string when no URL is given, and the link button and
     * activate test for that empty value.
     */
    public String activationUrl;
    /**
     * bpName, bpPrice and bpId describe the plan the next dialog and request will use; each is an
     * empty string when the product lacks that value, and confirmActivateButton and the
     * bindActionButton handlers refuse to go on while any is empty.
     */
    public String bpName;
    public String bpPrice;
    public String bpId;

    /**
     * Null when the cached response has no product list or an empty one; otherwise a working copy
     * from which syncSelectedProduct removes the active plan, so the active flow lists only the
     * other plans.
     */
    public List<TidalProduct> products;
    /**
     * Each list is filled in the order of the product list its rows came from, so a button's index
     * is its product's index; buildProductViews replaces both lists on every call.
     */
    public List<RadioButton> productButtons;
    public List<RadioButton> activeProductButtons;
    public RadioGroup productGroup;
    public RadioGroup activeProductGroup;
    public TidalProduct selectedProduct;
    /**
     * Holds every product as first read, taken before the active plan is removed, and is an empty
     * list rather than null; applyStatus refills products from it.
     */
    public List<TidalProduct> originalProducts;
    /**
     * Starts as the cached bpActive, which may be null; fetchStatus later sets it to the server's
     * value or an empty string. Rows and products are matched against it ignoring case.
     */
    public String activeBp;
    /**
     * Stays false unless the ACTIVE branch of createContentView finds the selected product
     * included or on free trial with a canDeactivate text of "true".
     */
    public boolean canDeactivate;

    /**
     * Parsed price of the active plan, set where its details are filled. It is 0.0 until then.
     */
    public double bpPriceValue;
    /**
     * Stopped and cleared in onDestroyView when present.
     */
    public StatusPoller pollTask;

    /**
     * Takes no arguments; the fragment reads everything it shows from DeviceInfoStore when its
     * view is created.
     */
    public static TidalActivationFragment newInstance() {
        return new TidalActivationFragment();
    }

    /**
     * Stops any poller and removes this fragment from refreshListeners, undoing the registration
     * made in createContentView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pollTask != null) {
            pollTask.stop();
        }
        pollTask = null;
        eventHub.refreshListeners.remove(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Builds the screen in a fixed order: view lookups, then the plan fields from the cache, then
     * rows and handlers for the not-yet-active flow, then the card choice, which for an active
     * plan rebuilds the rows in the active flow, and last the plain button listeners.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_tidal_activation, container, false);

        eventHub.refreshListeners.add(this);
        inactiveCard = rootView.findViewById(R.id.inactive_status_card);
        initialCard = rootView.findViewById(R.id.initial_status_card);
        changeCard = rootView.findViewById(R.id.active_change_card);
        CardView currentCard = rootView.findViewById(2131297125);
        TextView currentTitleView = rootView.findViewById(R.id.current_card_header_title);
        TextView changeTitleView = rootView.findViewById(R.id.active_card_header_title);
        headerView = rootView.findViewById(R.id.neutral_card_header_title);
        subheaderView = rootView.findViewById(R.id.neutral_card_header_subtitle);
        primaryButton = rootView.findViewById(R.id.neutral_card_todo_button);
        nameView = rootView.findViewById(R.id.label_inactive_card_name);
        priceView = rootView.findViewById(R.id.label_inactive_card_price);
        linkButton = rootView.findViewById(R.id.button_inactive_show_link);
        backButton = rootView.findViewById(R.id.button_inactive_back);
        detailsCard = rootView.findViewById(R.id.details_status_card);
        CardView activeCard = rootView.findViewById(2131297127);
        descriptionView = rootView.findViewById(R.id.label_details_description);
        statusView = rootView.findViewById(R.id.label_details_status);
        priceDetailView = rootView.findViewById(R.id.label_details_price);
        activateButton = rootView.findViewById(R.id.button_activate);
        confirmActivateButton = rootView.findViewById(R.id.button_confirm_activate);
        confirmButton = rootView.findViewById(R.id.active_confirm_button);
        closeButton = rootView.findViewById(R.id.button_cancel_activation);
        productNameView = rootView.findViewById(R.id.active_product_name);

        // Null when there is no cached response or it names no active plan; syncSelectedProduct
        // and the row matching treat null as no active plan.
        activeBp = DeviceInfoStore.getInstance().getTidalResponse() != null && DeviceInfoStore.getInstance().getTidalResponse().getBpActive() != null ?
                DeviceInfoStore.getInstance().getTidalResponse().getBpActive() : null;
        // A missing or empty list leaves products null rather than empty, which the null checks
        // below and in the active branch of buildProductViews rely on.
        products = new ArrayList<>();
        if (DeviceInfoStore.getInstance().getTidalResponse() != null && DeviceInfoStore.getInstance().getTidalResponse().getTidalProduct() != null && DeviceInfoStore.getInstance().getTidalResponse().getTidalProduct().size() != 0) {
            products.addAll(DeviceInfoStore.getInstance().getTidalResponse().getTidalProduct());
        } else {
            products = null;
        }

        // Copied before syncSelectedProduct runs, so it still contains the active plan that
        // products loses.
        originalProducts = products != null ? new ArrayList<>(products) : new ArrayList<TidalProduct>();

        activationUrl = DeviceInfoStore.getInstance().getTidalResponse() != null && !TextUtils.isEmpty(DeviceInfoStore.getInstance().getTidalResponse().getUrl()) ? DeviceInfoStore.getInstance().getTidalResponse().getUrl() : "";

        // The first product is the default pick; syncSelectedProduct below replaces it with the
        // active plan when one matches.
        selectedProduct = products != null && products.size() != 0 ? products.get(0) : null;

        // Example: products A, B, C with activeBp "B" end with selectedProduct B, the bp fields
        // from B and products holding A and C, while originalProducts keeps all three. Without a
        // match the fields stay those of A.
        if (selectedProduct != null) {
            bpPrice = !TextUtils.isEmpty(selectedProduct.getBpPrice()) ? selectedProduct.getBpPrice() : "";
            bpId = !TextUtils.isEmpty(selectedProduct.getBp()) ? selectedProduct.getBp() : "";
            bpName = !TextUtils.isEmpty(selectedProduct.getBpName()) ? selectedProduct.getBpName() : "";
            syncSelectedProduct();

            // Before any row is tapped both headers show the same pick.
            setPriceText(headerView, bpName, bpPrice);
            setPriceText(subheaderView, bpName, bpPrice);

        } else {
            // Without products both headers still get the formatted text, with empty name and
            // price.
            setPriceText(headerView, "", "");
            setPriceText(subheaderView, "", "");
        }

        productGroup = rootView.findViewById(R.id.product_group);
        activeProductGroup = rootView.findViewById(R.id.active_product_group);

        // This pass lists the cached response's own products, active plan included, in
        // productGroup. loadProducts must follow buildProductViews because it binds the buttons
        // that call just created.
        buildProductViews(ETidalStatus.NOT_ACTIVE_INTERNAL_STATUS.toString());

        loadProducts(ETidalStatus.NOT_ACTIVE_INTERNAL_STATUS.toString());

        bindActionButton(ETidalStatus.NOT_ACTIVE_INTERNAL_STATUS.toString());

        // The branches are tried in order and the first match wins, so an empty bpActive shows the
        // inactive card whatever the status says; otherwise a status of NOT_ACTIVATED, INITIAL or
        // ACTIVE, compared ignoring case, decides. Without a cached response no branch runs and
        // the cards keep their layout visibility.
        if (DeviceInfoStore.getInstance().getTidalResponse() != null && TextUtils.isEmpty(DeviceInfoStore.getInstance().getTidalResponse().getBpActive())) {
            inactiveCard.setVisibility(View.VISIBLE);
            nameView.setText(bpName);
            priceView.setText(String.format("%s %s", bpPrice, getString(R.string.text_per_month)));

            if (DeviceInfoStore.getInstance().getTidalResponse().getTidalProduct() == null || DeviceInfoStore.getInstance().getTidalResponse().getTidalProduct().size() == 0) {
                // With no plans to list, a banner is loaded instead through loadBannerWithRetry
                // with a fixed identifier.
                loadBannerWithRetry("13249");
            }
        } else if (DeviceInfoStore.getInstance().getTidalResponse() != null && !TextUtils.isEmpty(DeviceInfoStore.getInstance().getTidalResponse().getTidalStatus()) && DeviceInfoStore.getInstance().getTidalResponse().getTidalStatus().equalsIgnoreCase(ETidalStatus.NOT_ACTIVATED.toString())) {

            inactiveCard.setVisibility(View.VISIBLE);
            nameView.setText(bpName);
            priceView.setText(String.format("%s %s", bpPrice, getString(R.string.text_per_month)));

        } else if (DeviceInfoStore.getInstance().getTidalResponse() != null && !TextUtils.isEmpty(DeviceInfoStore.getInstance().getTidalResponse().getTidalStatus()) && DeviceInfoStore.getInstance().getTidalResponse().getTidalStatus().equalsIgnoreCase(ETidalStatus.INITIAL.toString())) {

            // INITIAL means activation was started, so the initial card takes the place of the
            // inactive one.
            inactiveCard.setVisibility(View.GONE);
            initialCard.setVisibility(View.VISIBLE);
            nameView.setText(bpName);
            priceView.setText(String.format("%s %s", bpPrice, getString(R.string.text_per_month)));

        } else if (DeviceInfoStore.getInstance().getTidalResponse() != null && !TextUtils.isEmpty(DeviceInfoStore.getInstance().getTidalResponse().getTidalStatus()) && DeviceInfoStore.getInstance().getTidalResponse().getTidalStatus().equalsIgnoreCase(ETidalStatus.ACTIVE.toString())) {

            inactiveCard.setVisibility(View.GONE);
            changeCard.setVisibility(View.VISIBLE);
            detailsCard.setVisibility(View.VISIBLE);

            // selectedProduct is the active plan when syncSelectedProduct found it, otherwise the
            // first product.
            if (selectedProduct != null) {

                String description = !TextUtils.isEmpty(selectedProduct.getDescription()) ? selectedProduct.getDescription() : "";

                // Only an included or free-trial status, compared ignoring case, fills the details
                // here and sets canDeactivate; any other status leaves canDeactivate false.
                if (selectedProduct.getStatus().equalsIgnoreCase("included")
                        || selectedProduct.getStatus().equalsIgnoreCase("free_trial")) {
                    String price = !TextUtils.isEmpty(selectedProduct.getBpPrice()) ? selectedProduct.getBpPrice() : "";

                    descriptionView.setText(description);
                    statusView.setText("");
                    priceDetailView.setText(String.format("%s %s", price, getString(R.string.text_per_month)));

                    // Only the text "true", in any letter case, allows deactivation.
                    canDeactivate = !TextUtils.isEmpty(selectedProduct.getCanDeactivate()) && selectedProduct.getCanDeactivate().equalsIgnoreCase("true");

                }
            }

            // Searches originalProducts because products no longer holds the active plan. The
            // match overwrites the bp fields and details, using the response-level description
            // rather than the product's own.
            if (originalProducts.size() != 0) {
                for (TidalProduct p : originalProducts) {
                    String description = !TextUtils.isEmpty(p.getDescription()) ? p.getDescription() : "";

                    if (p.getBp().equalsIgnoreCase(activeBp)) {
                        bpName = !TextUtils.isEmpty(p.getBpName()) ? p.getBpName() : "";
                        bpId = !TextUtils.isEmpty(p.getBp()) ? p.getBp() : "";
                        bpPrice = !TextUtils.isEmpty(p.getBpPrice()) ? p.getBpPrice() : "";
                        description = DeviceInfoStore.getInstance().getTidalResponse() != null && !TextUtils.isEmpty(DeviceInfoStore.getInstance().getTidalResponse().getDescription()) ? DeviceInfoStore.getInstance().getTidalResponse().getDescription() : "";

                        productNameView.setText(bpName);

                        descriptionView.setText(description);
                        priceDetailView.setText(String.format("%s %s", bpPrice, getString(R.string.text_per_month)));

                        // "9.99" gives 9.99, and a missing price 0.00. Later price comparisons
                        // read this value.
                        bpPriceValue = !TextUtils.isEmpty(bpPrice) ? Double.parseDouble(bpPrice) : 0;
                    }
                }
            }

            // Rebuilds in the active flow from products, which lacks the active plan, into
            // activeProductGroup. This call replaces both button lists, so productButtons ends
            // empty while the rows bound in the first pass stay in productGroup with their
            // listeners.
            buildProductViews(ETidalStatus.ACTIVATED_INTERNAL_STATUS.toString());

            loadProducts(ETidalStatus.ACTIVATED_INTERNAL_STATUS.toString());

            bindActionButton(ETidalStatus.ACTIVATED_INTERNAL_STATUS.toString());

        }

        // Reads activationUrl at tap time, so a URL from a later activate or fetchStatus reply is
        // used.
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(activationUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activationUrl));
                    TidalActivationFragment.this.startActivity(intent);
                }
            }
        });

        // In MainActivity the secondary pane is replaced with Routes; in ModalActivity the
        // activity finishes; any other host ignores the tap.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TidalActivationFragment.this.getActivity() instanceof MainActivity) {
                    if (TidalActivationFragment.this.getActivity() != null) {
                        MainActivity mainActivity = ((MainActivity) TidalActivationFragment.this.getActivity());
                        mainActivity.replaceSecondaryFragment(Routes.newInstance());
                    }
                } else if (TidalActivationFragment.this.getActivity() instanceof ModalActivity) {
                    if (TidalActivationFragment.this.getActivity() != null) {
                        ModalActivity modalActivity = ((ModalActivity) TidalActivationFragment.this.getActivity());
                        modalActivity.finish();
                    }
                }
            }
        });

        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDeactivate) {
                    if (TidalActivationFragment.this.getActivity() != null) {
                        showActivationDialog(TidalActivationFragment.this.getActivity(), TidalActivationFragment.this.getString(R.string.activate), false, false);
                    }
                } else {
                    Snackbar.make(rootView, TidalActivationFragment.this.getResources().getText(R.string.tidal_cant_deactivate), Snackbar.LENGTH_LONG).show();
                }
            }
        });

        // Needs all three bp fields; the dialog then sends bpId with refresh true, so an OK reply
        // goes through fetchStatus in change mode.
        confirmActivateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TidalActivationFragment.this.getActivity() != null && !TextUtils.isEmpty(bpId) && !TextUtils.isEmpty(bpName) && !TextUtils.isEmpty(bpPrice)) {
                    showActivationDialog(TidalActivationFragment.this.getActivity(), TidalActivationFragment.this.getString(R.string.activate), true, true);
                }
            }
        });

        // Same navigation as backButton.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TidalActivationFragment.this.getActivity() instanceof MainActivity) {
                    if (TidalActivationFragment.this.getActivity() != null) {
                        MainActivity mainActivity = ((MainActivity) TidalActivationFragment.this.getActivity());
                        mainActivity.replaceSecondaryFragment(Routes.newInstance());
                    }
                } else if (TidalActivationFragment.this.getActivity() instanceof ModalActivity) {
                    if (TidalActivationFragment.this.getActivity() != null) {
                        ModalActivity modalActivity = ((ModalActivity) TidalActivationFragment.this.getActivity());
                        modalActivity.finish();
                    }
                }

            }
        });

        return rootView;
    }

    /**
     * The message uses bpName and bpPrice as they are when shown, while the positive button reads
     * bpId only when tapped. useBpId true sends bpId with the given refresh flag; false sends an
     * empty id and forces refresh to false. Cancel and tapping outside only dismiss.
     */
    public final void showActivationDialog(Activity activity, String title, final boolean useBpId, final boolean refresh) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(String.format(getResources().getConfiguration().locale, "%s %s", getString(R.string.proceed_activation, bpName, bpPrice), getString(R.string.text_per_month)));
        builder.setTitle(title);

        String positiveText = activity.getString(R.string.proceed_activation_button);
        String negativeText = activity.getString(R.string.cancel);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (useBpId) activate(App.getPackageNumber(), bpId, refresh);
                        else activate(App.getPackageNumber(), "", false);
                    }
                });

        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setCancelable(true);

        builder.create().show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Formats with the name and price passed in, which shadow the fields of the same names, so a
     * caller can show values other than the fields.
     */
    public final void setPriceText(TextView view, String bpName, String bpPrice) {
        String headerText = String.format(getResources().getConfiguration().locale, "%s %s. %s", getString(R.string.proceed_activation, bpName, bpPrice), getString(R.string.text_per_month), "");
        view.setText(headerText);
    }

    /**
     * Posts the choice while a progress dialog covers the screen; requireContext throws
     * IllegalStateException if the fragment is not attached. The reply decides the next step, as
     * traced in onResponse.
     */
    public final void activate(String packageNumber, String bpId, final boolean refresh) {
        final ProgressDialog progressDialog = ProgressDialog.show(requireContext(), null, getString(R.string.standby_please), true);

        activateCall = App.getApi().postTidal("SBB", packageNumber, bpId);
        activateCall.enqueue(new Callback<TidalPostResponse>() {
            @Override
            public void onResponse(Call<TidalPostResponse> call, Response<TidalPostResponse> response) {
                // The progress dialog is dismissed first on every reply, and likewise on failure.
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    TidalPostResponse responseData = response.body();

                    // Only a body whose status is "OK", ignoring case, counts as success; anything
                    // else shows the activation error.
                    if (responseData != null && responseData.getStatus() != null && responseData.getStatus().equalsIgnoreCase("OK")) {

                        activationUrl = !TextUtils.isEmpty(responseData.getUrl()) ? responseData.getUrl() : "";

                        // Example: a first activation from primaryButton has refresh false; a
                        // reply with a URL shows the initial card with the link and sends no
                        // further request, a reply without one asks fetchStatus(false) for the new
                        // status. A change from a confirm button has refresh true and always goes
                        // to fetchStatus(true).
                        if (!refresh) {

                            if (activationUrl != null && !activationUrl.equalsIgnoreCase("")) {
                                TidalActivationFragment.this.applyStatus(ETidalStatus.INITIAL.toString());
                            } else {
                                TidalActivationFragment.this.fetchStatus(refresh);
                            }
                        } else {
                            TidalActivationFragment.this.fetchStatus(refresh);
                        }
                    } else {
                        UiHelper.showMessage(rootView, R.string.activation_error_message);
                    }

                    // Logged for every HTTP-successful reply, whether or not its status was OK.
                    App.logEvent("Aktivacija Tidal", null);
                } else {
                    // An HTTP error status shows the generic error.
                    UiHelper.showMessage(rootView, R.string.generic_error);
                }
            }

            @Override
            public void onFailure(Call<TidalPostResponse> call, Throwable t) {
                progressDialog.dismiss();

                // A cancelled call shows nothing.
                if (!call.isCanceled()) UiHelper.showError(rootView, t);
            }
        });
    }

    /**
     * Gives each button a tap handler. RadioGroup only makes its direct RadioButton children
     * exclusive, and these buttons sit inside LinearLayouts, so the handler checks itself and
     * unchecks the others by id. list and buttons must share order and length, because the product
     * is found by the button's index.
     */
    public final void bindProductButtons(final String statusState, final List<TidalProduct> list, final List<RadioButton> buttons) {
        //bind buttons
        for (RadioButton radioButton : buttons) {

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radioButton.setChecked(true);
                    for (RadioButton button : buttons) {
                        if (button.getId() != radioButton.getId()) {
                            button.setChecked(false);
                        }
                    }

                    selectedProduct = list.get(buttons.indexOf(radioButton));// important to account for fake spacer views
                    if (selectedProduct != null) {
                        bpPrice = !TextUtils.isEmpty(selectedProduct.getBpPrice()) ? selectedProduct.getBpPrice() : "";
                        bpId = !TextUtils.isEmpty(selectedProduct.getBp()) ? selectedProduct.getBp() : "";
                        bpName = !TextUtils.isEmpty(selectedProduct.getBpName()) ? selectedProduct.getBpName() : "";

                        // Not-yet-active flow: the header shows the pick, and the primary button
                        // offers deactivation when the tapped plan is the active one, compared
                        // ignoring case.
                        if (!statusState.equalsIgnoreCase(ETidalStatus.ACTIVATED_INTERNAL_STATUS.toString())) {
                            setPriceText(headerView, bpName, bpPrice);

                            if (bpId.equalsIgnoreCase(activeBp)) {
                                primaryButton.setText(R.string.modal_deactivate_button);
                            } else {
                                primaryButton.setText(R.string.proceed_activation_button);
                            }
                        } else {
                            setPriceText(subheaderView, bpName, bpPrice);

                            // This blocks cheaper picks. With the current plan at 9.99, choosing
                            // 4.99 disables confirm, while 9.99 or more enables it. A missing
                            // price counts as 0.00, as for the preselected row. bpPriceValue is
                            // the active plan's price, 0.0 until the details are filled.
                            if ((!TextUtils.isEmpty(bpPrice) ? Double.parseDouble(bpPrice) : 0) < bpPriceValue) {
                                confirmButton.setEnabled(false);
                                confirmButton.setAlpha(0.5f);
                            } else {
                                confirmButton.setEnabled(true);
                                confirmButton.setAlpha(1.0f);
                            }
                        }
                    }

                }
            });


        }
    }

    /**
     * Creates one row per product, a horizontal layout holding a radio button and a vertical name
     * and price pair, with a thin grey divider between rows. It resets both button lists first, so
     * only the requested flow's list is filled. Nothing is built when the product list is null or
     * there is no activity, leaving both lists empty.
     */
    public final void buildProductViews(String statusState) {
        productButtons = new ArrayList<>();
        activeProductButtons = new ArrayList<>();

        FragmentActivity activity = getActivity();
        List<TidalProduct> products = null;

        // The not-yet-active flow lists the cached response's products, the active flow the
        // trimmed products field; loadProducts makes the same choice, so both work on one list.
        if (!statusState.equalsIgnoreCase(ETidalStatus.ACTIVATED_INTERNAL_STATUS.toString()))
            products = DeviceInfoStore.getInstance().getTidalResponse() != null && DeviceInfoStore.getInstance().getTidalResponse().getTidalProduct() != null && DeviceInfoStore.getInstance().getTidalResponse().getTidalProduct().size() != 0 ? DeviceInfoStore.getInstance().getTidalResponse().getTidalProduct() : null;
        else products = TidalActivationFragment.this.products;

        if (products != null && activity != null) {
            boolean isActiveSelected = false;
            // i indexes products and j counts rows added, from 1. Example with three products: the
            // buttons get ids hosted_offer_button + 1 to + 3, and a divider follows each row while
            // j is below 3, giving row, divider, row, divider, row.
            for (int i = 0, j = 1; i < products.size(); i++) {

                LinearLayout containerLayout = new LinearLayout(activity);
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                containerLayout.setOrientation(LinearLayout.HORIZONTAL);
                containerLayout.setLayoutParams(containerParams);
                containerLayout.setPadding((int) getResources().getDimension(R.dimen.space_large)
                        , (int) getResources().getDimension(R.dimen.space_large)
                        , (int) getResources().getDimension(R.dimen.space_large)
                        , (int) getResources().getDimension(R.dimen.space_large));

                RadioButton button = new RadioButton(activity);
                button.setId(R.id.hosted_offer_button + j);

                LinearLayout nestedLayout = new LinearLayout(activity);
                nestedLayout.setOrientation(LinearLayout.VERTICAL);

                TextView titleView = new FontTextView(activity, R.style.h5);
                titleView.setText(products.get(i).getBpName());
                LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleLayoutParams.setMargins((int) getResources().getDimension(R.dimen.space_large), 0, 0, 0);
                titleView.setLayoutParams(titleLayoutParams);

                TextView textView = new FontTextView(activity, R.style.h5);
                textView.setText(String.format(getResources().getConfiguration().locale, "%s %s", products.get(i).getBpPrice(), getString(R.string.text_per_month)));
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.setMargins((int) getResources().getDimension(R.dimen.space_large), 0, 0, 0);
                textView.setLayoutParams(linearLayoutParams);

                nestedLayout.addView(titleView);
                nestedLayout.addView(textView);

                containerLayout.addView(button);
                containerLayout.addView(nestedLayout);

                // Dividers never enter the button lists, so those lists line up with products by
                // index.
                final View spacerView = new View(activity);
                spacerView.setBackgroundColor(ContextCompat.getColor(activity, R.color.grey));
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.divider_thin));
                spacerView.setLayoutParams(lp);

                if (!statusState.equalsIgnoreCase(ETidalStatus.ACTIVATED_INTERNAL_STATUS.toString())) {

                    productGroup.addView(containerLayout);
                    if (j < products.size()) {
                        productGroup.addView(spacerView);
                    }
                    productButtons.add(button);
                } else {
                    activeProductGroup.addView(containerLayout);
                    if (j < products.size()) {
                        activeProductGroup.addView(spacerView);
                    }
                    activeProductButtons.add(button);
                }

                j++;

                // A row matching activeBp, ignoring case, is checked and switches primaryButton to
                // the deactivate label, in either flow.
                if (products.get(i).getBp().equalsIgnoreCase(activeBp)) {
                    button.setChecked(true);
                    primaryButton.setText(R.string.modal_deactivate_button);
                    isActiveSelected = true;
                }
            }

            // Without a match the first row is checked; only one list was filled in this call, so
            // only that flow's first button changes.
            if (!isActiveSelected) {
                if (productButtons != null && productButtons.size() != 0)
                    productButtons.get(0).setChecked(true);
                if (activeProductButtons != null && activeProductButtons.size() != 0)
                    activeProductButtons.get(0).setChecked(true);

                if (statusState.equalsIgnoreCase(ETidalStatus.ACTIVATED_INTERNAL_STATUS.toString())) {
                    // The same rule applies to the preselected first row. A missing price counts
                    // as 0.00, which is below any positive current price, so confirm starts
                    // disabled; so does a list without other plans.
                    double price = products.size() != 0 && products.get(0) != null && !TextUtils.isEmpty(products.get(0).getBpPrice()) ? Double.parseDouble(products.get(0).getBpPrice()) : 0;

                    // Prices must be empty or plain decimals such as 9.99, since
                    // Double.parseDouble throws NumberFormatException for other text.
                    if (price < bpPriceValue) {
                        confirmButton.setEnabled(false);
                        confirmButton.setAlpha(0.5f);
                    } else {
                        confirmButton.setEnabled(true);
                        confirmButton.setAlpha(1.0f);
                    }
                    // The preselected row is the selection, as a tap on it makes it, so confirm
                    // asks for the plan shown checked.
                    if (products.size() != 0 && products.get(0) != null) {
                        selectedProduct = products.get(0);
                        bpPrice = !TextUtils.isEmpty(selectedProduct.getBpPrice()) ? selectedProduct.getBpPrice() : "";
                        bpId = !TextUtils.isEmpty(selectedProduct.getBp()) ? selectedProduct.getBp() : "";
                        bpName = !TextUtils.isEmpty(selectedProduct.getBpName()) ? selectedProduct.getBpName() : "";
                        setPriceText(subheaderView, bpName, bpPrice);
                    }
                }

            }

        }


    }

    /**
     * Binds primaryButton in the not-yet-active flow and confirmButton in the active flow; a later
     * call replaces the listener on that button. Both handlers need all three bp fields and differ
     * only in refresh: false for a first activation, true for a change.
     */
    public final void bindActionButton(String probableStatus) {
        if (!probableStatus.equalsIgnoreCase(ETidalStatus.ACTIVATED_INTERNAL_STATUS.toString())) {
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final FragmentActivity activity = getActivity();
                    if (!TextUtils.isEmpty(bpId) && !TextUtils.isEmpty(bpName) && !TextUtils.isEmpty(bpPrice)) {

                        showActivationDialog(activity, getString(R.string.activate), true, false);

                    } else {
                        Snackbar.make(rootView, "There are no selected inputs..", Snackbar.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final FragmentActivity activity = getActivity();
                    if (!TextUtils.isEmpty(bpId) && !TextUtils.isEmpty(bpName) && !TextUtils.isEmpty(bpPrice)) {
                        showActivationDialog(activity, getString(R.string.activate), true, true);
                    } else {
                        Snackbar.make(rootView, "There are no selected inputs..", Snackbar.LENGTH_LONG).show();
                    }
                }
            });
        }

    }

    /**
     * Binds tap handlers to the buttons made by the matching buildProductViews call, picking the
     * product list the same way, so both must get the same status and run in that order. With no
     * products no handlers are bound.
     */
    public final void loadProducts(String internalStatusState) {
        List<TidalProduct> products = null;
        if (!internalStatusState.equalsIgnoreCase(ETidalStatus.ACTIVATED_INTERNAL_STATUS.toString()))
            products = DeviceInfoStore.getInstance().getTidalResponse() != null && DeviceInfoStore.getInstance().getTidalResponse().getTidalProduct() != null && DeviceInfoStore.getInstance().getTidalResponse().getTidalProduct().size() != 0 ? DeviceInfoStore.getInstance().getTidalResponse().getTidalProduct() : null;
        else products = TidalActivationFragment.this.products;

        List<RadioButton> buttons = !internalStatusState.equalsIgnoreCase(ETidalStatus.ACTIVATED_INTERNAL_STATUS.toString()) ? productButtons : activeProductButtons;

        if (products != null)
            bindProductButtons(internalStatusState, products, buttons);

    }

    /**
     * Asks the server for the current status with the package number. changing true means the
     * request follows a plan change, so the reply is applied as a change whatever status it
     * reports.
     */
    public final void fetchStatus(final boolean changing) {
        progressView.setVisibility(View.VISIBLE);

        statusCall = App.getApi().getTidal("SBB", App.getPackageNumber());
        statusCall.enqueue(new Callback<TidalResponse>() {
            @Override
            public void onResponse(Call<TidalResponse> call, Response<TidalResponse> response) {
                // Replies for a fragment no longer added, or for a cancelled call, are dropped
                // without touching views, so the progress view stays as it was.
                if (isAdded() && !call.isCanceled()) {
                    progressView.setVisibility(View.GONE);

                    if (response.isSuccessful() && response.body() != null) {
                        TidalResponse responseData = response.body();

                        // A reply whose status is not OK changes nothing and shows no error.
                        if (responseData.getStatus() != null && responseData.getStatus().equalsIgnoreCase("OK")) {
                            activationUrl = !TextUtils.isEmpty(responseData.getUrl()) ? responseData.getUrl() : "";
                            // Only activationUrl and activeBp come from the reply; products and
                            // originalProducts keep what createContentView read, and applyStatus
                            // matches the new activeBp against them.
                            activeBp = !TextUtils.isEmpty(responseData.getBpActive()) ? responseData.getBpActive() : "";

                            if (!changing) {//normal flow!
                                // Example: INITIAL shows the initial card and ACTIVE the active
                                // cards; an empty status or any other value leaves the screen as
                                // it is.
                                if (TextUtils.isEmpty(responseData.getTidalStatus())) return;

                                if (responseData.getTidalStatus().equalsIgnoreCase(ETidalStatus.INITIAL.toString())) {
                                    applyStatus(ETidalStatus.INITIAL.toString());
                                } else if (responseData.getTidalStatus().equalsIgnoreCase(ETidalStatus.ACTIVE.toString())) {
                                    applyStatus(ETidalStatus.ACTIVATED_INTERNAL_STATUS.toString());
                                }

                            } else {//change flow, invoked after changing product
                                applyStatus(ETidalStatus.CHANGE_INTERNAL_STATUS.toString());
                            }
                        }

                    } else {
                        // Covers an HTTP error and a missing body alike.
                        showGenericError();
                    }

                }
            }

            @Override
            public void onFailure(Call<TidalResponse> call, Throwable t) {
                // The stack trace is printed even for a cancelled call; the error message is not
                // shown then.
                t.printStackTrace();

                if (isAdded() && !call.isCanceled()) {
                    progressView.setVisibility(View.GONE);

                    showGenericError();
                }
            }
        });
    }

    /**
     * Redraws for a status name. INITIAL swaps the inactive card for the initial card with the
     * current bp fields, ACTIVATED_INTERNAL_STATUS shows the active cards and then does the change
     * work, and CHANGE_INTERNAL_STATUS rebuilds the list around the new active plan. Other names
     * do nothing.
     */
    public final void applyStatus(String status) {
        if (status.equalsIgnoreCase(ETidalStatus.INITIAL.toString())) {
            inactiveCard.setVisibility(View.GONE);
            initialCard.setVisibility(View.VISIBLE);
            nameView.setText(bpName);
            priceView.setText(String.format("%s %s", bpPrice, getString(R.string.text_per_month)));
        } else if (status.equalsIgnoreCase(ETidalStatus.ACTIVATED_INTERNAL_STATUS.toString())) {
            inactiveCard.setVisibility(View.GONE);
            initialCard.setVisibility(View.GONE);
            changeCard.setVisibility(View.VISIBLE);
            detailsCard.setVisibility(View.VISIBLE);
            // As after a change: the active plan leaves the list, old rows go, the details fill
            // and the rows are built.
            applyStatus(ETidalStatus.CHANGE_INTERNAL_STATUS.toString());
        } else if (status.equalsIgnoreCase(ETidalStatus.CHANGE_INTERNAL_STATUS.toString())) {
            // Change flow: this runs after a successful plan change or an activation that ended
            // ACTIVE, with activeBp already updated by fetchStatus. products must not be null here.
            changeCard.setVisibility(View.VISIBLE);
            detailsCard.setVisibility(View.VISIBLE);

            //sync product data and views
            //Clear old list
            products.clear();

            //Update with original list and gather new data
            products.addAll(originalProducts);
            // Example: originalProducts A, B, C with the new activeBp "C" leave products holding A
            // and B and the bp fields pointing at C.
            syncSelectedProduct();

            // Old rows and buttons go first so the rebuild does not add a second set beside them.
            productGroup.removeAllViews();
            activeProductGroup.removeAllViews();
            productButtons.clear();
            activeProductButtons.clear();

            // The details here use the product's own description, while the ACTIVE branch of
            // createContentView uses the response-level one; canDeactivate is not recomputed.
            if (originalProducts.size() != 0) {
                for (TidalProduct p : originalProducts) {
                    String description = !TextUtils.isEmpty(p.getDescription()) ? p.getDescription() : "";

                    if (p.getBp().equalsIgnoreCase(activeBp)) {
                        bpName = !TextUtils.isEmpty(p.getBpName()) ? p.getBpName() : "";
                        bpId = !TextUtils.isEmpty(p.getBp()) ? p.getBp() : "";
                        bpPrice = !TextUtils.isEmpty(p.getBpPrice()) ? p.getBpPrice() : "";

                        productNameView.setText(bpName);

                        descriptionView.setText(description);
                        priceDetailView.setText(String.format("%s %s", bpPrice, getString(R.string.text_per_month)));
                        bpPriceValue = !TextUtils.isEmpty(bpPrice) ? Double.parseDouble(bpPrice) : 0;
                    }
                }
            }

            // Built after the details, so the preselected row, not the active plan, is what
            // confirm asks for, and its price is compared with the new active plan's.
            buildProductViews(ETidalStatus.ACTIVATED_INTERNAL_STATUS.toString());
            loadProducts(ETidalStatus.ACTIVATED_INTERNAL_STATUS.toString());
            bindActionButton(ETidalStatus.ACTIVATED_INTERNAL_STATUS.toString());
        }

    }

    /**
     * Moves the pick to the product whose bp equals activeBp ignoring case, copies its values into
     * the bp fields and removes it from products. If several products match, the last one wins.
     */
    public final void syncSelectedProduct() {//set the bp attributes equal to the active product and drop it from the list
        for (TidalProduct product : products) {
            if (activeBp != null && !TextUtils.isEmpty(activeBp)) {
                if (product.getBp().equalsIgnoreCase(activeBp)) {
                    selectedProduct = product;
                    bpPrice = !TextUtils.isEmpty(selectedProduct.getBpPrice()) ? selectedProduct.getBpPrice() : "";
                    bpId = !TextUtils.isEmpty(selectedProduct.getBp()) ? selectedProduct.getBp() : "";
                    bpName = !TextUtils.isEmpty(selectedProduct.getBpName()) ? selectedProduct.getBpName() : "";
                }
            }
        }

        // The removal runs after the loop because removing from an ArrayList inside a for-each
        // over it throws ConcurrentModificationException. When activeBp is null or empty, or no
        // product matches it, the list and the bp fields stay as they are.
        if (activeBp != null && !TextUtils.isEmpty(activeBp) && selectedProduct != null
                && activeBp.equalsIgnoreCase(selectedProduct.getBp())) products.remove(selectedProduct);
    }

    /**
     * Set when the fragment is constructed, so it exists before createContentView registers with
     * it and onDestroyView unregisters.
     */
    public AppEvents eventHub = AppEvents.getInstance();


    /**
     * Empty, so refresh events from eventHub leave the screen unchanged.
     */
    @Override
    public void onRefresh() {

    }

}
