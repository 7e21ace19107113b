/*
 * Each dispatcher owns one Queue, reached through the static getQueue. The queue passes a
 * PendingRequest's stored result, or the empty-result signal, to that request's listener.
 */
package unnamed;

/**
 * Hands finished requests to their listeners through its queue.
 */
public class RequestDispatcher {

    private final Queue queue = new Queue();

    public static Queue getQueue(RequestDispatcher dispatcher) {
        return dispatcher.queue;
    }

    public static final class Queue {
        /**
         * Volatile, so a start made on one thread is seen by isStarted on another.
         */
        private volatile boolean started;

        public void start() {
            started = true;
        }

        public boolean isStarted() {
            return started;
        }

        public void handleResult(PendingRequest request) {
            request.listener.onResult(request.result.get());
        }

        public void handleEmptyResult(PendingRequest request) {
            request.listener.onEmptyResult();
        }
    }
}
