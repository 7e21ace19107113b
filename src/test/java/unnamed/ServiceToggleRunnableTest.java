/*
 * Checks that ServiceToggleRunnable sets its ToggleService's enabled flag to the boolean it was
 * built with, first on and then off.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ServiceToggleRunnableTest {

    @Test
    public void runAppliesTheFlagThroughTheController() {
        ToggleService service = new ToggleService();
        new ServiceToggleRunnable(service, true).run();
        assertTrue(service.isEnabled());
        new ServiceToggleRunnable(service, false).run();
        assertFalse(service.isEnabled());
    }
}
