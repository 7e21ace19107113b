/*
 * Shows the subscriber's call records in a list, fetched from the API with the package number as
 * the source. onCreate builds the phone-number choices from the stored telephones, enables the
 * filter button and requests the current month. The callback of loadCallHistory fills the
 * RecyclerView through setupViews, shows the empty state or shows an error, and then hides the
 * progress bar. The two filter indices and phoneNumbers are shared state that FilterDialog
 * receives when it opens. The pending request is kept in `call` so that onDestroy can cancel it.
 */
package rs.solrivan;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Calendar;
import java.util.List;

import rs.solrivan.domain.CallItem;
import rs.solrivan.domain.CallRecordsResponse;
import rs.solrivan.domain.TelephoneInfo;

import unnamed.CallAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import androidx.core.content.ContextCompat;
import unnamed.DateFormatter;
import unnamed.FilterDialog;
import unnamed.PreferenceStore;
import retrofit2.Response;
import unnamed.TitledActivity;
import unnamed.UiHelper;

public class CallHistoryActivity extends TitledActivity {
    public ViewGroup container;
    public ProgressBar progressBar;
    public View emptyView;
    public FloatingActionButton filterButton;
    public TextView monthText;
    public RecyclerView recyclerView;
    public CallAdapter adapter;
    /**
     * Starts at the current time; onCreate derives both the month label and the year and month
     * request parameters from it.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * Selected positions handed to FilterDialog; both start at 0, which for numberIndex is the
     * select-all entry at phoneNumbers[0].
     */
    public int periodIndex = 0;
    public int numberIndex = 0;
    /**
     * Null until onCreate finds stored telephones. After that, slot 0 holds the select-all label
     * and slots 1..n hold the numbers in stored order, so n telephones give n + 1 entries.
     */
    public String[] phoneNumbers;
    /**
     * The latest enqueued request; each loadCallHistory replaces it.
     */
    public Call<CallRecordsResponse> call;

    /**
     * Static forwarders that let the anonymous listener and callback reach instance members
     * through an explicit activity argument.
     */
    public static void openFilters(CallHistoryActivity activity) {
        activity.showFilterDialog();
    }

    public static void showCallItems(CallHistoryActivity activity, List list) {
        activity.setupViews(list);
    }

    public static ViewGroup getContainer(CallHistoryActivity activity) {
        return activity.container;
    }

    public static ProgressBar getProgressBar(CallHistoryActivity activity) {
        return activity.progressBar;
    }

    public void setMonthText(final String text) {
        monthText.setText(text);
    }

    /**
     * Fills the empty-state view's message and icon and makes the view visible; an iconRes of zero
     * or below hides the icon instead of setting it.
     */
    public void showEmptyState(final String message, final int iconRes) {
        ImageView imageView = emptyView.findViewById(R.id.empty_state_icon);
        TextView textView = emptyView.findViewById(R.id.empty_state_message);
        textView.setText(message);
        if (iconRes > 0) imageView.setImageResource(iconRes);
        else imageView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides any earlier empty state and shows the progress bar before the request, so both
     * callback paths must hide the bar again.
     */
    public void loadCallHistory(String source, String targetNumber, final String year, final String month) {
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        call = App.getApi().getCallHistory("SBB", source, targetNumber, year, month);
        String message = "loadCallHistory: url " + call.request().url().toString();
        call.enqueue(new Callback<CallRecordsResponse>() {
            @Override
            public void onResponse(Call<CallRecordsResponse> call, Response<CallRecordsResponse> httpResponse) {
                CallRecordsResponse response = httpResponse.body();
                // A non-2xx code, a missing body, or a status other than "OK" (compared
                // case-insensitively) all count as a generic error shown on the container.
                if (!httpResponse.isSuccessful() ||
                        response == null || response.getStatus() == null || !response.getStatus().equalsIgnoreCase("OK")) {
                    UiHelper.showMessage(getContainer(CallHistoryActivity.this), R.string.generic_error);
                } else {
                    // Only a non-empty list reaches setupViews; an empty or null list leaves the
                    // current rows as they are.
                    if (response.getCallItemList() != null && response.getCallItemList().size() != 0)
                        CallHistoryActivity.showCallItems(CallHistoryActivity.this, response.getCallItemList());
                }

                // This check is separate from the status test, so an empty list in the body shows
                // the empty state whatever the status was; a null list shows nothing.
                if (httpResponse.body() != null && httpResponse.body().getCallItemList() != null && httpResponse.body().getCallItemList().isEmpty())
                    showEmptyState(getString(R.string.empty_call_history_message), R.drawable.ic_call_history);
                getProgressBar(CallHistoryActivity.this).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CallRecordsResponse> call, Throwable t) {
                UiHelper.showError(getContainer(CallHistoryActivity.this), t);
                // Hides the bar after reporting the error, so it does not stay visible after a
                // failed request.
                getProgressBar(CallHistoryActivity.this).setVisibility(View.GONE);
            }
        });
    }

    /**
     * The first call creates the layout manager and the adapter with the given items. Later calls
     * pass the new list to the existing adapter through updateItems, so the RecyclerView is set up
     * only once.
     */
    public final void setupViews(List<CallItem> items) {
        if (recyclerView == null) {
            recyclerView = findViewById(R.id.records_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new CallAdapter(this, items);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateItems(items);
        }
    }

    /**
     * Only stored here; the new index takes effect the next time showFilterDialog builds the
     * dialog.
     */
    public void setNumberIndex(final int index) {
        this.numberIndex = index;
    }

    public void setPeriodIndex(final int index) {
        this.periodIndex = index;
    }

    public final void showFilterDialog() {
        // The filter button is enabled only after phoneNumbers has been filled, so opening from
        // that button always passes a built array.
        FilterDialog.create(phoneNumbers, numberIndex, periodIndex)
                .show(getSupportFragmentManager(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar tinting needs API 21; older devices keep the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.call_history_color_dark));
        setContentView(R.layout.activity_call_history);

        container = findViewById(R.id.top_container);
        emptyView = container.findViewById(R.id.empty_state);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.activity_call_history_title);
            UiHelper.setupToolbarTitle(this, toolbar);
        }

        progressBar = findViewById(R.id.loading_progress);
        // Package number, used as the source parameter of the initial request.
        final String source = App.getPackageNumber();

        filterButton = findViewById(R.id.filter_calls_button);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallHistoryActivity.openFilters(CallHistoryActivity.this);
                App.logScreen("Istorija poziva - filteri", null);
            }
        });
        // Stays disabled until the stored telephones have been read below.
        filterButton.setEnabled(false);

        monthText = findViewById(R.id.current_month);
        monthText.setText(DateFormatter.format(calendar, "MMMM yyyy"));

        if (PreferenceStore.getInstance().getTelephones() != null) {
            final List<TelephoneInfo> infos = PreferenceStore.getInstance().getTelephones();

            // For example, two stored telephones give a three-slot array: the select-all label
            // followed by both numbers.
            phoneNumbers = new String[infos.size() + 1];
            phoneNumbers[0] = getString(R.string.select_all);
            for (int i = 0; i < infos.size(); i++) {
                phoneNumbers[i + 1] = infos.get(i).getNumber();
            }

            // The array always has at least the select-all slot, so this holds whenever the stored
            // list is non-null.
            if (phoneNumbers.length != 0) {
                filterButton.setEnabled(true);
                // Calendar.MONTH is zero-based, hence the + 1. March gives 3, which is padded
                // below to "03", while October gives "10".
                final int currentMonth = calendar.get(Calendar.MONTH) + 1;
                String month;
                if (currentMonth < 10) month = String.format("%02d", currentMonth);
                else month = String.valueOf(currentMonth);
                loadCallHistory(source, "1", String.valueOf(calendar.get(Calendar.YEAR)), month);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the in-flight request, if there is one, when the screen is destroyed.
        if (call != null) call.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; the event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
