/*
 * Checks that running an EventDispatchRunnable passes its MeasurementEvent to the
 * AppMeasurementDynamiteService it was built with, which records each event it receives in
 * loggedEvents.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EventDispatchRunnableTest {

    @Test
    public void runHandsTheEventToTheService() {
        AppMeasurementDynamiteService service = new AppMeasurementDynamiteService();
        MeasurementEvent event = new MeasurementEvent("screen_view", Collections.singletonMap("screen", "TV kanali"));
        new EventDispatchRunnable(service, event).run();
        // The list must hold this event alone, so one run logs it exactly once.
        assertEquals(Collections.singletonList(event), service.loggedEvents);
    }
}
