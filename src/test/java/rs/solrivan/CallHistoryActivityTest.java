/*
 * Drives CallHistoryActivity for subscriber 1000123. open() signs in, reloads the stored phones
 * and waits for them before building the activity. filter() picks a phone and a period through the
 * filter dialog's two spinners. row() forces a layout so the RecyclerView has bound view holders
 * to read. The tests check the month label, the row count for each filter, the empty state, that a
 * tap through the empty state starts nothing, and that a row opens CallHistoryDetailsActivity with
 * its item as a parcelable extra.
 */
package rs.solrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import rs.solrivan.domain.CallItem;
import unnamed.DateFormatter;
import unnamed.PreferenceStore;

/** Call history, its filter and details against the stand-in's seeded subscriber. */
public class CallHistoryActivityTest extends StandInScreenBase {

    /** Signed in as the seeded subscriber, with the phones loaded as the home screen does. */
    private static CallHistoryActivity open() throws Exception {
        signIn("1000123");
        PreferenceStore.getInstance().clear();
        PreferenceStore.getInstance().loadTelephones(null);
        // The activity is only built once getTelephones() is non-null, because the list and the
        // filter read the phones the home screen would have loaded.
        waitFor(() -> PreferenceStore.getInstance().getTelephones() != null);
        CallHistoryActivity activity = Robolectric.buildActivity(CallHistoryActivity.class).setup().get();
        settle();
        return activity;
    }

    private static void filter(CallHistoryActivity activity, int number, int period) throws Exception {
        activity.filterButton.performClick();
        idle();
        // The filter button opens an AlertDialog; idle() runs the looper so the dialog is shown
        // and getLatestDialog can return it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.filter_number_spinner)).setSelection(number);
        ((Spinner) dialog.findViewById(R.id.filter_period_spinner)).setSelection(period);
        // The positive button applies both spinner positions, and settle() waits for the list to
        // reload.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView binds no view holders until it is measured and laid out, so the list gets
        // an exact 1000 by 2000 box first; without it findViewHolderForAdapterPosition would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listFilterAndEmptyMonth() throws Exception {
        CallHistoryActivity activity = open();
        Calendar now = Calendar.getInstance();
        // Before any filter, the label shows the current month as the full month name and year.
        assertEquals(DateFormatter.format(now, "MMMM yyyy"), activity.monthText.getText().toString());
        assertTrue(activity.filterButton.isEnabled());
        // This month, phone at position 1: two records, newest first.
        assertEquals(2, activity.adapter.getItemCount());
        // Position 0 is the newest record of the month.
        View first = row(activity.recyclerView, 0);
        assertEquals("011 333 4444", text(first, R.id.call_record_number));
        assertEquals("00:11:05", text(first, R.id.call_record_duration));
        assertEquals("8.90 RSD", text(first, R.id.call_record_price));

        // The second phone (by position) in the month before: one record.
        filter(activity, 2, 1);
        // Period position 1 means one month back, so the expected label moves back one month too.
        now.add(Calendar.MONTH, -1);
        assertEquals(DateFormatter.format(now, "MMMM yyyy"), activity.monthText.getText().toString());
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("011 999 0000", text(row(activity.recyclerView, 0), R.id.call_record_number));

        // All numbers two months back: none, so the empty state.
        filter(activity, 0, 2);
        // Period position 2 is two months back; with no records there, the empty view is shown
        // instead of rows.
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(activity.getString(R.string.empty_call_history_message), text(activity.emptyView, R.id.empty_state_message));

        // A tap on it, where a row is left under it, opens none.
        int[] at = new int[2];
        // Finds where the first list child sits under the empty view; the tap lands one pixel
        // inside it.
        activity.recyclerView.getChildAt(0).getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up go through the decor view, so the view on top at that point gets them,
            // as with a real tap.
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
        }
        idle();
        // No started activity shows the empty view took the tap rather than the row below it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rowOpensItsDetails() throws Exception {
        CallHistoryActivity activity = open();
        // Position 1 is the older of this month's two records.
        row(activity.recyclerView, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The row hands its CallItem over under the extra_item key.
        assertEquals("064 111 2222", ((CallItem) intent.getParcelableExtra("extra_item")).getPhoneNumber());

        CallHistoryDetailsActivity details = Robolectric.buildActivity(CallHistoryDetailsActivity.class, intent).setup().get();
        View root = details.findViewById(android.R.id.content);
        assertEquals("064 111 2222", text(root, R.id.call_number_text));
        assertEquals("00:03:12", text(root, R.id.current_month));
        assertEquals("12.40 RSD", text(root, R.id.price_text));
        ViewGroup rows = details.findViewById(R.id.detail_container);
        // Seven detail rows; the last row hides its divider while the one before keeps it, so
        // dividers only separate rows.
        assertEquals(7, rows.getChildCount());
        assertEquals("09:15:02", text(rows.getChildAt(2), R.id.call_detail_item_content));
        assertEquals("Srbija", text(rows.getChildAt(4), R.id.call_detail_item_content));
        assertEquals("011 123 4567", text(rows.getChildAt(6), R.id.call_detail_item_content));
        assertEquals(View.GONE, rows.getChildAt(6).findViewById(R.id.call_detail_item_divider).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(5).findViewById(R.id.call_detail_item_divider).getVisibility());

        // Without the extra there is nothing to show.
        assertTrue(Robolectric.buildActivity(CallHistoryDetailsActivity.class).setup().get().isFinishing());
    }
}
