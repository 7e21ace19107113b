package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A request waiting for its result; the result stays null when the request produced none.
 */
public class PendingRequest {

    public final AtomicReference<Object> result = new AtomicReference<>();
    public final Listener listener;

    public PendingRequest(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onResult(Object result);

        void onEmptyResult();
    }
}
