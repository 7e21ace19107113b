/*
 * Draws VerticalBarChart into a real bitmap and checks pixels. The bars scale to the highest
 * value, each bar fills the middle half of its slot, and each label sits in a band under its own
 * bar.
 */
package rs.solrivan.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerticalBarChartTest {

    /**
     * Counts non-transparent pixels in columns left up to right - 1, across rows 101 to 117: the
     * label band under the 100 px bar area.
     */
    private static int inked(Bitmap bitmap, int left, int right) {
        int n = 0;
        for (int x = left; x < right; x++) for (int y = 101; y < 118; y++) if (bitmap.getPixel(x, y) != 0) n++;
        return n;
    }

    @Test
    public void drawsBarsScaledToTheHighestValueWithLabelsBelow() {
        VerticalBarChart chart = new VerticalBarChart(RuntimeEnvironment.getApplication());
        chart.setValues(Arrays.asList(new VerticalBarChart.BarEntry("jan", 1f), new VerticalBarChart.BarEntry("feb", 4f)));
        chart.layout(0, 0, 200, 118);
        Bitmap bitmap = Bitmap.createBitmap(200, 118, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        // 12 px labels leave 100 px: "feb" fills them, "jan" a quarter, each in the middle half of its slot
        int color = chart.barPaint.getColor();
        // Two entries make two 100 px slots; "feb" at 4 is the highest and fills the full height,
        // so its slot's middle is inked near the top.
        assertEquals(color, bitmap.getPixel(150, 2));
        // "jan" at 1 is a quarter of 4, so its bar is 25 px tall and rows from 75 down are inked,
        // while row 72 above it is blank.
        assertEquals(color, bitmap.getPixel(30, 78));
        assertEquals(0, bitmap.getPixel(50, 72));
        // x 20 lies in the outer quarter of the first slot, outside the bar's middle half.
        assertEquals(0, bitmap.getPixel(20, 98));
        // each label under its own bar
        assertEquals(0, inked(bitmap, 0, 15) + inked(bitmap, 85, 115));
        assertEquals(true, inked(bitmap, 30, 70) > 0 && inked(bitmap, 130, 170) > 0);
    }
}
