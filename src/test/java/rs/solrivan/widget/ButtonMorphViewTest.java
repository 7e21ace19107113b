/*
 * Checks ButtonMorphView's step animation and its first drawing. Steps posted to the main looper
 * advance the selected circle count one at a time, and the listener hears each one and then
 * finished. Idling the looper for a second runs every posted step. onDraw is called directly with
 * a Canvas that only records circle centres.
 */
package rs.solrivan.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ButtonMorphViewTest {

    @Test
    public void runsOneStepPerGapThenFinishes() {
        ButtonMorphView view = new ButtonMorphView(RuntimeEnvironment.getApplication());
        view.setCircleCount(4);
        List<String> events = new ArrayList<>();
        view.animate(new ButtonMorphView.ButtonMorphListener() {
            public void onStep(int step) {
                events.add("step" + step);
            }

            public void onFinished() {
                events.add("finished");
            }
        });
        // Without idling the main looper, no posted step would run and the events list would stay
        // empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Four circles give three steps, numbered from 1, then finished; the last step leaves
        // three selected and morphProgress at exactly 1.
        assertEquals(Arrays.asList("step1", "step2", "step3", "finished"), events);
        assertEquals(3, view.selectedCount);
        assertEquals(1f, view.morphProgress, 0f);

        // a click runs the steps without a listener
        ButtonMorphView clicked = new ButtonMorphView(view.getContext());
        // With no circle count set and no listener, a click still runs the steps to the end,
        // leaving two selected.
        clicked.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, clicked.selectedCount);

        // before any click the first circle shows at the top, inside the view
        ButtonMorphView unclicked = new ButtonMorphView(view.getContext());
        unclicked.layout(0, 0, 200, 600);
        List<Float> drawnAt = new ArrayList<>();
        // The anonymous Canvas keeps only each drawCircle's y, so the assert sees both how many
        // circles were drawn and where.
        unclicked.onDraw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                drawnAt.add(cy);
            }
        });
        // Exactly one circle is drawn, its centre one padding plus one radius below the top edge,
        // so it lies fully inside the view.
        assertEquals(Arrays.asList((float) (unclicked.circlePadding + unclicked.circleRadius)), drawnAt);
    }
}
