/*
 * Checks CircleChart's dot layout, its click animation and its paint colours. Layout places
 * dotCount points on a circle around the view's centre. A click animates progress on the main
 * looper up to maxProgress, and the listener hears each value if one is set. Idling the looper for
 * a second lets each animation finish.
 */
package rs.solrivan.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rs.solrivan.R;

@RunWith(RobolectricTestRunner.class)
public class CircleChartTest {

    @Test
    public void clickCountsActiveDotsUpToMaxProgressAndTellsListener() {
        Context context = RuntimeEnvironment.getApplication();
        CircleChart chart = new CircleChart(context);
        chart.dotCount = 4;
        chart.maxProgress = 3;
        List<Integer> heard = new ArrayList<>();

        chart.layout(0, 0, 200, 100);
        // from the top, clockwise, one dot radius inside the smaller half: all within the view
        float r = 50 - chart.dotRadius;
        assertEquals(4, chart.points.size());
        // The first point is straight above the centre, so its y equals dotRadius and the dot just
        // touches the top edge.
        assertEquals(50f - r, chart.points.get(0).y, 0.01f);
        // With four dots the second is a quarter turn clockwise, directly right of the centre.
        assertEquals(100f + r, chart.points.get(1).x, 0.01f);
        assertEquals(chart.dotRadius, chart.points.get(0).y, 0.01f);

        // a click before any listener is set animates all the same
        chart.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Progress stops at maxProgress, 3, even though there are four dots.
        assertEquals(3, chart.progress);

        chart.listener = heard::add;
        chart.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, chart.progress);
        // The second click starts counting again from 0 and ends at 3, and the listener is told
        // each value in turn.
        assertEquals(Integer.valueOf(0), heard.get(0));
        assertEquals(Integer.valueOf(3), heard.get(heard.size() - 1));
        // the numbers pinned in public.xml are the chart's colours
        assertEquals(ContextCompat.getColor(context, R.color.circle_chart_inactive), chart.inactivePaint.getColor());
        assertEquals(ContextCompat.getColor(context, R.color.circle_chart_active), chart.activePaint.getColor());
    }
}
