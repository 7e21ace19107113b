/*
 * Shows one call record taken from the "extra_item" intent extra. The number and duration go in
 * the header, followed by a price row and a column of labelled detail rows built from the same
 * item. onCreate closes the screen when the extra is missing; otherwise bindCallItem fills the
 * views. addDetailRow depends on the inflater and detailsContainer fields, which bindCallItem
 * assigns before its first call.
 */
package rs.solrivan;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import rs.solrivan.domain.CallItem;

import androidx.core.content.ContextCompat;
import unnamed.DateFormatter;
import unnamed.TitledActivity;
import unnamed.UiHelper;

public class CallHistoryDetailsActivity extends TitledActivity {
    public LayoutInflater inflater;
    public ViewGroup detailsContainer;

    /**
     * Inflates a row without attaching it, so the container's layout params apply, then adds it
     * itself and returns it so the caller can adjust it. An iconRes of 0 makes the icon INVISIBLE,
     * which keeps its space so the text lines up with rows that have icons.
     */
    public final View addDetailRow(int labelRes, String content, int iconRes) {
        View row = inflater.inflate(R.layout.item_call_detail, detailsContainer, false);
        ((TextView) row.findViewById(R.id.call_detail_item_label)).setText(labelRes);
        ((TextView) row.findViewById(R.id.call_detail_item_content)).setText(content);

        ImageView iconView = row.findViewById(R.id.call_detail_item_icon);
        if (iconRes != 0) iconView.setImageResource(iconRes);
        else iconView.setVisibility(View.INVISIBLE);

        detailsContainer.addView(row);

        return row;
    }

    public final void bindCallItem(CallItem item) {
        // Must be set before addDetailRow runs, because that method uses this inflater and the
        // container assigned below.
        inflater = LayoutInflater.from(this);

        TextView phoneNumberView = findViewById(R.id.call_number_text);
        // A null or empty number is shown as an empty string.
        phoneNumberView.setText(!TextUtils.isEmpty(item.getPhoneNumber()) ? item.getPhoneNumber() : "");

        TextView durationView = findViewById(R.id.current_month);
        durationView.setText(item.getDuration());

        detailsContainer = findViewById(R.id.detail_container);

        // The price row is added first, above the detail rows, and is formatted through the
        // price_format string resource.
        View priceView = inflater.inflate(R.layout.item_call_detail_price, detailsContainer, false);
        ((TextView) priceView.findViewById(R.id.price_text)).setText(getString(R.string.price_format, item.getPrice()));
        detailsContainer.addView(priceView);

        // Date and time come from the same call-start timestamp with two patterns: "dd. MMM yyyy."
        // for the date and 24-hour "HH:mm:ss" for the time.
        String date = DateFormatter.formatTimestamp(item.getCallStart(), "dd. MMM yyyy.");
        String time = DateFormatter.formatTimestamp(item.getCallStart(), "HH:mm:ss");

        addDetailRow(R.string.call_details_date, date, R.drawable.ic_details_calendar);
        addDetailRow(R.string.call_details_time, time, R.drawable.ic_details_clock);
        addDetailRow(R.string.call_details_duration, item.getDuration(), R.drawable.ic_details_stopwatch);
        addDetailRow(R.string.call_details_country, item.getCountry(), R.drawable.ic_details_globe);
        addDetailRow(R.string.call_details_destination, item.getDestination(), R.drawable.ic_details_compass);
        // This is the last row, so its divider is hidden because nothing follows it.
        View callerPhoneNumberView = addDetailRow(R.string.call_details_caller_phone_number, item.getCallerPhoneNumber(), R.drawable.ic_details_phone);
        callerPhoneNumberView.findViewById(R.id.call_detail_item_divider).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.call_history_color_dark));
        setContentView(R.layout.activity_call_details);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.activity_call_history_details_title);
            UiHelper.setupToolbarTitle(this, toolbar);
        }

        CallItem callItem = getIntent().getParcelableExtra("extra_item");
        // Without the extra there is nothing to show, so the screen closes.
        if (callItem != null) bindCallItem(callItem);
        else finish();

        App.logScreen("Istorija poziva - detalji", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
