/*
 * Checks that setCheckedState changes the switch without calling its checked-change listener, and
 * that the listener still fires for a later setChecked.
 */
package rs.solrivan.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rs.solrivan.R;

@RunWith(RobolectricTestRunner.class)
public class CustomSwitchCompatTest {

    @Test
    public void setCheckedStateSkipsTheListenerWhichStaysAttached() {
        CustomSwitchCompat view = new CustomSwitchCompat(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<Boolean> heard = new ArrayList<>();
        view.setOnCheckedChangeListener((button, checked) -> heard.add(checked));
        view.setCheckedState(true);
        // The switch is checked yet nothing was heard, so the listener was bypassed, not removed,
        // as the next call shows.
        assertTrue(view.isChecked() && heard.isEmpty());
        view.setChecked(false);
        assertEquals(Arrays.asList(false), heard);
    }
}
