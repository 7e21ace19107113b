/*
 * Fetches the account's monthly internet usage and draws it as a vertical bar chart with a
 * month-range label. onCreate starts loadUsage. Its callback hands a non-empty list to showUsage
 * through dispatchUsage, or shows a message in the empty-state view. Failures are told apart by
 * HTTP 500 versus other responses, and by connectivity. The request is kept in usageCall so
 * onDestroy can cancel it.
 */
package rs.solrivan;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import rs.solrivan.domain.InternetUsageItem;
import rs.solrivan.widget.VerticalBarChart;

import retrofit2.Call;
import retrofit2.Callback;
import androidx.core.content.ContextCompat;
import unnamed.NetworkUtils;
import retrofit2.Response;
import unnamed.TitledActivity;
import unnamed.UiHelper;

public class InternetUsageActivity extends TitledActivity {

    public View loadingView;

    public Call<List<InternetUsageItem>> usageCall;

    public static View getLoadingView(InternetUsageActivity activity){
        return activity.loadingView;
    }

    public static void dispatchUsage(InternetUsageActivity activity, List usage){
        activity.showUsage(usage);
    }

    /**
     * Reuses the empty-state view with a transparent background and white text, both for errors
     * and for the no-data message; an icon is always set.
     */
    public void showMessage(final int messageRes, final int iconRes) {
        View emptyView = findViewById(R.id.empty_state);

        emptyView.setBackgroundColor(Color.TRANSPARENT);

        ImageView imageView = emptyView.findViewById(R.id.empty_state_icon);
        TextView textView = emptyView.findViewById(R.id.empty_state_message);

        textView.setText(messageRes);
        textView.setTextColor(Color.WHITE);
        imageView.setImageResource(iconRes);

        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Expects a non-empty list, which loadUsage ensures. Month numbers are 1-based and are shifted
     * by one to index the month-name arrays.
     */
    public final void showUsage(final List<InternetUsageItem> response) {
        final String[] months = getResources().getStringArray(R.array.months);
        final String[] shortMonths = getResources().getStringArray(R.array.short_months);

        final TextView summaryText = findViewById(R.id.usage_info_label);

        // The first and last items give the range, so the list is taken to be in month order. For
        // example, months 3 and 8 show the 3rd and 8th names of R.array.months in lower case,
        // joined by " - ".
        int minMonth = response.get(0).getMonth();
        int maxMonth = response.get(response.size() - 1).getMonth();

        summaryText.setText(String.format("%s - %s", months[minMonth - 1].toLowerCase(), months[maxMonth - 1].toLowerCase()));

        final List<VerticalBarChart.BarEntry> items = new ArrayList<>(response.size());

        for (final InternetUsageItem item : response) {
            // Each bar gets the short month name as its label and the quantity divided by 1024 as
            // its value; for example, 3072 becomes 3.0.
            items.add(new VerticalBarChart.BarEntry(
                    shortMonths[item.getMonth() - 1],
                    item.getQuantity() / 1024f
            ));
        }

        final VerticalBarChart graphView = findViewById(R.id.bar_chart);
        graphView.setValues(items);
    }

    public final void loadUsage() {
        // Shown before the request is enqueued; every callback path hides it except a cancelled
        // failure.
        loadingView.setVisibility(View.VISIBLE);
        usageCall = App.getApi().getInternetHistory();
        usageCall.enqueue(new Callback<List<InternetUsageItem>>() {
            @Override
            public void onResponse(Call<List<InternetUsageItem>> call, Response<List<InternetUsageItem>> response) {
                InternetUsageActivity.getLoadingView(InternetUsageActivity.this).setVisibility(View.GONE);
                // An unsuccessful response, a missing body and an empty list all end here. Only
                // HTTP 500 is shown as an error; any other case shows the no-usage message.
                if (!response.isSuccessful() || response.body() == null || response.body().isEmpty()) {
                    if (response.code() == 500) showMessage(R.string.generic_error, R.drawable.ic_call_alert);
                    else showMessage(R.string.no_monthly_internet_usage_message, R.drawable.ic_chart);
                    return;
                }
                InternetUsageActivity.dispatchUsage(InternetUsageActivity.this, response.body());
            }

            @Override
            public void onFailure(Call<List<InternetUsageItem>> call, Throwable t) {
                // A call cancelled in onDestroy leaves the views alone.
                if (call.isCanceled()) return;
                InternetUsageActivity.getLoadingView(InternetUsageActivity.this).setVisibility(View.GONE);

                // NetworkUtils.isConnected separates being offline from other failures, and each
                // case gets its own message and icon.
                if (!NetworkUtils.isConnected(InternetUsageActivity.this))
                    showMessage(R.string.no_connection_error, R.drawable.ic_conn_problem);
                else
                    showMessage(R.string.generic_error, R.drawable.ic_call_alert);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.internet_color_dark));
        setContentView(R.layout.activity_internet_usage);

        loadingView = findViewById(R.id.internet_usage_progress);

        final Toolbar toolbar = findViewById(R.id.internet_usage_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.activity_internet_usage_title);
            UiHelper.setupToolbarTitle(this, toolbar);
        }

        loadUsage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending usage request, if there is one.
        if (usageCall != null) usageCall.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
