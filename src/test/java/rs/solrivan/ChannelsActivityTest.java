/*
 * Builds ChannelsActivity from an intent holding four Channel objects and a tv_type flag. It then
 * checks the bound grid cells, the summary text and the GridLayoutManager's span count. With
 * tv_type true the summary gives the total and the HD count; with false it gives only the total.
 */
package rs.solrivan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import rs.solrivan.domain.Channel;

/** The channel grid, its HD badges, summary and columns. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsActivityTest {

    private static ChannelsActivity open(boolean tv) {
        ArrayList<Channel> channels = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Channel channel = new Channel();
            // Frequencies run from 100 MHz to 103 MHz; even indexes 0 and 2 are HD, so two of the
            // four.
            channel.frequency = "10" + i + " MHz";
            channel.highDefinition = i % 2 == 0;
            channels.add(channel);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelsActivity.class)
                .putParcelableArrayListExtra("channels", channels).putExtra("tv_type", tv);
        return Robolectric.buildActivity(ChannelsActivity.class, intent).setup().get();
    }

    private static int columns(ChannelsActivity a) {
        return ((GridLayoutManager) ((RecyclerView) a.findViewById(R.id.channel_view)).getLayoutManager()).getSpanCount();
    }

    private static String summary(ChannelsActivity a) {
        return ((TextView) a.findViewById(R.id.channel_summary_view)).getText().toString();
    }

    @Test
    public void gridShowsEachChannelWithItsHdBadgeAndTheSummary() {
        ChannelsActivity a = open(true);
        RecyclerView grid = a.findViewById(R.id.channel_view);
        // The grid has no children until it is measured and laid out; in the 720 by 1280 box all
        // four cells are bound.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            View cell = grid.getChildAt(i);
            assertEquals("10" + i + " MHz", ((TextView) cell.findViewById(R.id.channel_frequency_text)).getText().toString());
            assertEquals(i % 2 == 0 ? View.VISIBLE : View.GONE, cell.findViewById(R.id.channel_hd_badge).getVisibility());
        }
        assertEquals(a.getString(R.string.channel_summary_hd, 4, 2), summary(a));
        // Three columns in the default screen configuration.
        assertEquals(3, columns(a));

        assertEquals(a.getString(R.string.channel_summary_normal, 4), summary(open(false)));
    }

    /**
     * The sw720dp qualifier makes Robolectric report a smallest width of 720dp, and there the span
     * count is five.
     */
    @Test
    @Config(qualifiers = "sw720dp")
    public void largeTabletsShowFiveColumns() {
        assertEquals(5, columns(open(true)));
    }
}
