/*
 * Holds one process-wide list of phones. loadTelephones fetches it, setTelephones sorts and stores
 * it, getTelephones reads it and clear resets it to null. The list stays null until a successful
 * load and keeps its last value when a load fails.
 */
package unnamed;

import java.util.List;

import rs.solrivan.App;
import rs.solrivan.domain.TelephoneInfo;
import rs.solrivan.domain.TelephonyInfoResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in subscriber's phones, as getTelephonyBalance answers them, sorted by position.
 */
public class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    private List<TelephoneInfo> telephones;

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public List<TelephoneInfo> getTelephones() {
        return telephones;
    }

    public void setTelephones(TelephonyInfoResponse response) {
        // sortInfo runs only on a non-null list, and a response without a list still replaces the
        // stored list with null.
        if (response.getTelephoneInfo() != null) response.sortInfo();
        telephones = response.getTelephoneInfo();
    }

    /** Loads the phones of the signed-in subscriber; then runs onLoaded, if given. */
    public void loadTelephones(final Runnable onLoaded) {
        App.getApi().getTelephonyBalance("SBB", App.getPackageNumber()).enqueue(new Callback<TelephonyInfoResponse>() {
            @Override
            public void onResponse(Call<TelephonyInfoResponse> call, Response<TelephonyInfoResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    setTelephones(response.body());
                }
                // onLoaded runs after success and failure alike, so callers must check
                // getTelephones for null rather than assume the load worked.
                if (onLoaded != null) onLoaded.run();
            }

            @Override
            public void onFailure(Call<TelephonyInfoResponse> call, Throwable t) {
                if (onLoaded != null) onLoaded.run();
            }
        });
    }

    public void clear() {
        telephones = null;
    }
}
