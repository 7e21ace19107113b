package unnamed;

/**
 * A service that is switched on or off through its controller.
 */
public class ToggleService {

    private final Controller controller = new Controller();

    public static Controller getController(ToggleService service) {
        return service.controller;
    }

    public boolean isEnabled() {
        return controller.enabled;
    }

    /**
     * Holds the service's switch; apply may be called from any thread.
     */
    public static final class Controller {
        private volatile boolean enabled;

        public void apply(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
