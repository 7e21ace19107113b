/*
 * Opens InternetUsageActivity and checks the VerticalBarChart values and the empty state it falls
 * back to. message() asserts that the empty state is visible, checks which drawable its icon came
 * from, and returns its text. The error test first sets the server's usage list to empty and then
 * to null, and after that stops the server. Each change is undone in a finally block so later
 * tests find the server as before.
 */
package rs.solrivan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import rs.solrivan.widget.VerticalBarChart;

/** The monthly usage chart and its error branches. */
public class InternetUsageActivityTest extends StandInScreenBase {

    private static InternetUsageActivity open() throws Exception {
        InternetUsageActivity activity = Robolectric.buildActivity(InternetUsageActivity.class).setup().get();
        settle();
        return activity;
    }

    /** The empty state's message, after checking its icon. */
    private static String message(InternetUsageActivity activity, int iconRes) {
        View empty = activity.findViewById(R.id.empty_state);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // getCreatedFromResId names the drawable resource the icon was loaded from, so the
        // branches are told apart by icon as well as by text.
        assertEquals(iconRes, shadowOf(((ImageView) empty.findViewById(R.id.empty_state_icon)).getDrawable()).getCreatedFromResId());
        return text(empty, R.id.empty_state_message);
    }

    @Test
    public void barPerMonth() throws Exception {
        InternetUsageActivity activity = open();
        // Six months from March to August, one bar each; the first bar is labelled Mar with value
        // 20.
        assertEquals("march - august", text(activity, R.id.usage_info_label));
        VerticalBarChart chart = activity.findViewById(R.id.bar_chart);
        assertEquals(6, chart.values.size());
        assertEquals("Mar", chart.values.get(0).label);
        assertEquals(20f, chart.values.get(0).value, 0.001f);
        assertEquals("Aug", chart.values.get(5).label);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_state).getVisibility());
    }

    @Test
    public void errorBranches() throws Exception {
        List<JsonObject> usage = server.calls.internetUsage;
        try {
            // An empty list is a valid answer with no months, which gives
            // no_monthly_internet_usage_message and the chart icon.
            server.calls.internetUsage = new ArrayList<>();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_monthly_internet_usage_message),
                    message(open(), R.drawable.ic_chart));

            // The usage store down: the server answers 500.
            server.calls.internetUsage = null;
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.generic_error),
                    message(open(), R.drawable.ic_call_alert));
        } finally {
            // Restored in finally so a failed assertion does not leave the list changed for other
            // tests.
            server.calls.internetUsage = usage;
        }

        // The server unreachable: the message depends on the device's connection.
        int port = server.getPort();
        // The port is kept so the server can restart on the same address the app sends its
        // requests to.
        server.stop();
        try {
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.generic_error),
                    message(open(), R.drawable.ic_call_alert));
            ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the same failure gives no_connection_error and the connection
            // icon, so the message depends on connectivity and not on the failure alone.
            shadowOf(manager).setActiveNetworkInfo(null);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_connection_error),
                    message(open(), R.drawable.ic_conn_problem));
        } finally {
            server.start(port);
        }
    }
}
