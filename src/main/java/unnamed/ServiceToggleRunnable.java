package unnamed;

/**
 * When run, applies the enabled flag through the service's controller. Both are fixed at
 * construction.
 */
public final class ServiceToggleRunnable implements Runnable {

    public final ToggleService service;
    public final boolean enabled;

    public ServiceToggleRunnable(ToggleService service, boolean enabled) {
        this.service = service;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        ToggleService.getController(this.service).apply(this.enabled);
    }

}
