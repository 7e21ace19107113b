/*
 * RecyclerView adapter for call history rows. onCreateViewHolder inflates a row, and the
 * ViewHolder looks up its four TextViews once. onBindViewHolder fills them from the CallItem at
 * that position and attaches a click handler that opens the details screen. updateItems replaces
 * the list the adapter reads, by reference, and redraws every row.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rs.solrivan.CallHistoryDetailsActivity;
import rs.solrivan.R;
import rs.solrivan.domain.CallItem;

/**
 * Rows of the call history: number, time, duration and price. A row opens its details.
 */
public class CallAdapter extends RecyclerView.Adapter<CallAdapter.ViewHolder> {
    private final Context context;
    /**
     * The list is held by reference and is not copied, so changes the caller makes later show up
     * on the next bind.
     */
    private List<CallItem> items;

    public CallAdapter(Context context, List<CallItem> items) {
        this.context = context;
        this.items = items;
    }

    public void updateItems(List<CallItem> items) {
        this.items = items;
        // Without finer change notices, every visible row is bound again.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_call_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The item is final so the click listener below can capture this row's item.
        final CallItem item = items.get(position);
        holder.number.setText(item.getPhoneNumber());
        // Accepts epoch-millisecond digits or yyyy-MM-dd HH:mm:ss text. Unparsable text is shown
        // as it is, and null gives null.
        holder.time.setText(DateFormatter.formatTimestamp(item.getCallStart(), "dd.MM. HH:mm"));
        holder.duration.setText(item.getDuration());
        holder.price.setText(context.getString(R.string.price_format, item.getPrice()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // putExtra with a CallItem compiles only because CallItem is Serializable or
                // Parcelable. The details screen receives it under the key "extra_item".
                context.startActivity(new Intent(context, CallHistoryDetailsActivity.class).putExtra("extra_item", item));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the four row TextViews so each bind avoids repeated findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView time;
        final TextView duration;
        final TextView price;

        ViewHolder(View view) {
            super(view);
            number = view.findViewById(R.id.call_record_number);
            time = view.findViewById(R.id.call_record_time);
            duration = view.findViewById(R.id.call_record_duration);
            price = view.findViewById(R.id.call_record_price);
        }
    }
}
