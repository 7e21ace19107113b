/*
 * Checks that RequestDispatchRunnable starts the dispatcher's queue and then hands a
 * PendingRequest's stored result to its listener, or calls onEmptyResult when no result was set.
 * The listener writes every call into one list, so the test also checks the order of deliveries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RequestDispatchRunnableTest {

    /** The queue is started, then a request with a result gets it and one without is told so. */
    @Test
    public void runStartsQueueAndHandsOverResultOrEmptyResult() {
        List<Object> delivered = new ArrayList<>();
        PendingRequest.Listener listener = new PendingRequest.Listener() {
            @Override public void onResult(Object result) {
                delivered.add(result);
            }

            @Override public void onEmptyResult() {
                delivered.add("empty");
            }
        };
        RequestDispatcher dispatcher = new RequestDispatcher();
        PendingRequest answered = new PendingRequest(listener);
        // Setting result marks this request as answered; the second request leaves it unset and
        // gets the empty callback.
        answered.result.set(42);
        new RequestDispatchRunnable(dispatcher, answered).run();
        assertTrue(RequestDispatcher.getQueue(dispatcher).isStarted());
        new RequestDispatchRunnable(dispatcher, new PendingRequest(listener)).run();
        assertEquals(List.of(42, "empty"), delivered);
    }
}
