package unnamed;

/**
 * Starts the dispatcher's queue, then hands the request to it.
 */
public final class RequestDispatchRunnable implements Runnable {

    public final RequestDispatcher dispatcher;
    public final PendingRequest request;

    public RequestDispatchRunnable(RequestDispatcher dispatcher, PendingRequest request) {
        this.dispatcher = dispatcher;
        this.request = request;
    }

    @Override
    public final void run() {
        // Ensure queue is started
        RequestDispatcher.getQueue(this.dispatcher).start();

        // A null result takes the empty-result path. Any value goes to handleResult.
        if (this.request.result.get() == null) {
            // Request processing result unavailable
            RequestDispatcher.getQueue(this.dispatcher)
                    .handleEmptyResult(this.request);
        } else {
            // Request has a result
            RequestDispatcher.getQueue(this.dispatcher)
                    .handleResult(this.request);
        }
    }

}
