/*
 * Checks how CircularSeekBar maps a touch to an angle and a percent progress, moves its thumb, and
 * enforces a minimum percent. Each test gets a fresh bar in a parent, laid out at 300 by 300,
 * whose listener records each progress value it reports. touch() places events on a 100 px circle
 * around the centre, so a test can name a touch by its angle.
 */
package rs.solrivan.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircularSeekBarTest {

    private final CircularSeekBar bar = new CircularSeekBar(RuntimeEnvironment.getApplication());
    private final List<Float> heard = new ArrayList<>();

    {
        // The parent and layout come before any touch, so the centre is (150, 150) and radius is
        // known.
        new FrameLayout(bar.getContext()).addView(bar);
        bar.layout(0, 0, 300, 300);
        bar.setSeekBarChangeListener((seekBar, progress) -> heard.add(progress));
    }

    /** Touches 100 px from the centre, at degrees clockwise from the top. */
    private void touch(int action, double degrees) {
        // Angle 0 is the top and angles grow clockwise: 90 degrees lands at (250, 150), 180 at
        // (150, 250).
        float x = (float) (150 + 100 * Math.sin(Math.toRadians(degrees)));
        float y = (float) (150 - 100 * Math.cos(Math.toRadians(degrees)));
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void touchSetsAngleProgressAndThumb() {
        touch(MotionEvent.ACTION_DOWN, 90);
        assertEquals(90f, bar.getAngle(), 0.01f);
        assertEquals(150 + bar.radius, bar.thumbX, 0.01f);
        assertEquals(150f, bar.thumbY, 0.01f);
        touch(MotionEvent.ACTION_MOVE, 270);
        touch(MotionEvent.ACTION_UP, 180);
        // Progress is the angle as a share of 360: 90 gives 25, 270 gives 75, 180 gives 50, one
        // value for each of down, move and up.
        assertEquals(Arrays.asList(25f, 75f, 50f), heard);

        // progress set in code moves the thumb with the arc
        bar.setProgress(25);
        assertEquals(150 + bar.radius, bar.thumbX, 0.01f);
        assertEquals(150f, bar.thumbY, 0.01f);
    }

    @Test
    public void minimumPercentRaisesProgressAndSnapsTouchesBelowIt() {
        // Raising the minimum to 25 also lifts progress from 0 to 25, which is 90 degrees.
        bar.setMinimumPercent(25);
        assertEquals(90f, bar.getAngle(), 0.01f);
        touch(MotionEvent.ACTION_DOWN, 180);
        // more than halfway to the minimum snaps to it, less to the full circle
        touch(MotionEvent.ACTION_MOVE, 60);
        assertEquals(150 + bar.radius, bar.thumbX, 0.01f);
        // 30 degrees is about 8.3 percent, less than half of 25, so progress jumps to 100.
        touch(MotionEvent.ACTION_MOVE, 30);
        // a minimum below the progress leaves it alone
        bar.setMinimumPercent(10);
        // The first 25 comes from setMinimumPercent itself, and lowering the minimum to 10 adds no
        // value.
        assertEquals(Arrays.asList(25f, 50f, 25f, 100f), heard);
    }
}
