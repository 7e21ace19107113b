/*
 * Draws WizardIndicatorView into a bitmap and checks its dots. There is one dot per step, the row
 * is centred in any extra width, and the dot at the active index takes the first colour given to
 * setColors while the others take the second.
 */
package rs.solrivan.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WizardIndicatorViewTest {

    @Test
    public void drawsOneCentredDotPerStepWithTheActiveOneInTheActiveColour() {
        WizardIndicatorView view = new WizardIndicatorView(RuntimeEnvironment.getApplication());
        view.setCount(3);
        view.setColors(Color.RED, Color.BLUE);
        view.setActiveIndex(1);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        // Laid out 40 px wider than measured, so centring shifts the whole row 20 px to the right.
        view.layout(0, 0, view.getMeasuredWidth() + 40, view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        int s = view.dotSpacing, y = view.getHeight() / 2;
        // Dot i is centred at 20 + (i + 1/2) times dotSpacing: dots 0 and 2 are blue, the active
        // dot 1 is red, and the spot between dots is blank.
        assertEquals(Color.BLUE, bitmap.getPixel(20 + s / 2, y));
        assertEquals(0, bitmap.getPixel(20 + s, y));
        assertEquals(Color.RED, bitmap.getPixel(20 + s * 3 / 2, y));
        assertEquals(Color.BLUE, bitmap.getPixel(20 + s * 5 / 2, y));
    }
}
