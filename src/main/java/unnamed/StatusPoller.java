/*
 * Sends an activate request for one add-on and turns the server's status into listener calls.
 * While the status stays pending and poll is set, it reschedules the same request on the main
 * looper. stop() tears down the in-flight call and any posted resends, and the stopped flag drops
 * callbacks that arrive afterwards. start() both builds the poller and fires the first request.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;

import rs.solrivan.App;
import rs.solrivan.domain.AddOn;
import rs.solrivan.domain.Response;
import rs.solrivan.domain.SetAddonRequest;

/**
 * Buys an add-on through setAddon and reports the purchase: a pending one as onResult(true), a
 * completed one as onResult(false), a failure as onError(false). With poll set, a pending purchase
 * is asked for again every POLL_INTERVAL_MS (the server answers with the state of the same
 * purchase) until it completes. After stop() no callback is made.
 */
public class StatusPoller {
    public static final long POLL_INTERVAL_MS = 5000;

    public interface Listener {
        void onResult(boolean proceed);

        void onError(boolean stopped);
    }

    /**
     * Bound to the main looper, so each delayed resend runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AddOn addOn;
    private final boolean poll;
    private final Listener listener;
    private Call<Response> call;
    /**
     * Makes the pending report happen once, even though each poll answer may say pending again.
     */
    private boolean pendingReported;
    private boolean stopped;

    private StatusPoller(AddOn addOn, boolean poll, Listener listener) {
        this.addOn = addOn;
        this.poll = poll;
        this.listener = listener;
    }

    public static StatusPoller start(Activity activity, AddOn addOn, boolean poll, Listener listener) {
        StatusPoller poller = new StatusPoller(addOn, poll, listener);
        poller.send();
        return poller;
    }

    public void stop() {
        stopped = true;
        // A null token removes every resend posted on this handler.
        handler.removeCallbacksAndMessages(null);
        if (call != null) {
            call.cancel();
        }
    }

    private void send() {
        // Each send replaces call, so stop cancels the newest request.
        call = App.getApi().setAddon("SBB", App.getPackageNumber(), "activate", new SetAddonRequest(addOn.getBillingCode()));
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (stopped) return;
                Response body = response.body();
                if (!response.isSuccessful() || body == null || body.getStatus() == null) {
                    listener.onError(false);
                } else if (body.getStatus().equalsIgnoreCase("OK")) {
                    listener.onResult(false);
                } else if (body.getStatus().equalsIgnoreCase("PENDING")) {
                    if (!pendingReported) {
                        pendingReported = true;
                        listener.onResult(true);
                    }
                    // Without poll, a pending purchase gets its single onResult(true) and nothing
                    // more.
                    if (poll) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                send();
                            }
                        }, POLL_INTERVAL_MS);
                    }
                } else {
                    listener.onError(false);
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                if (stopped) return;
                listener.onError(false);
            }
        });
    }
}
