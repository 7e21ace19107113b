/*
 * Pairs an AppMeasurementDynamiteService with one event so its logEvent call can be handed to an
 * executor or handler as a plain Runnable; both are fixed at construction.
 */
package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class EventDispatchRunnable implements Runnable {

    public final AppMeasurementDynamiteService service;
    public final MeasurementEvent measurementEvent;

    public EventDispatchRunnable(AppMeasurementDynamiteService service, MeasurementEvent event) {
        this.service = service;
        this.measurementEvent = event;
    }

    @Override
    public final void run() {
        this.service.logEvent(this.measurementEvent);
    }

}
