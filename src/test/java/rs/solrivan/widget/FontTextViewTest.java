/*
 * Checks that the FontTextView constructor that takes a style resource applies it as the text
 * appearance.
 */
package rs.solrivan.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontTextViewTest {

    @Test
    public void appliesTheTextAppearanceItIsGiven() {
        Context context = RuntimeEnvironment.getApplication();
        FontTextView view = new FontTextView(context, android.R.style.TextAppearance_Large);
        // TextAppearance.Large sets 22sp, so the size in pixels is 22 times the scaled density.
        assertEquals(22 * context.getResources().getDisplayMetrics().scaledDensity, view.getTextSize(), 0.01f);
    }
}
