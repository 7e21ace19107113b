package rs.solrivan.domain;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import rs.solrivan.R;

/**
 * One superset request: the number, its date (epoch millis or "yyyy-MM-dd'T'HH:mm:ss"), its status
 * and, for a rejected request, the reasons. status is one of the STATUS_ values.
 */
public class SupersetInfo implements Serializable {

    public static final String STATUS_ACTIVE = "ACTIVE";
    public static final String STATUS_PENDING = "PENDING";
    public static final String STATUS_REJECTED = "REJECTED";
    public static final String STATUS_INACTIVE = "INACTIVE";

    @Expose
    @SerializedName("msisdn")
    public String msisdn;

    @Expose
    @SerializedName("date")
    public String date;

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("reasons")
    public List<String> reasons;

    public SupersetInfo() {
    }

    /**
     * The status as the user reads it; an unknown status reads as inactive.
     */
    public static String getActivationStatus(Context context, String status) {
        if (STATUS_ACTIVE.equalsIgnoreCase(status)) return context.getString(R.string.superset_status_active);
        if (STATUS_PENDING.equalsIgnoreCase(status)) return context.getString(R.string.superset_status_pending);
        if (STATUS_REJECTED.equalsIgnoreCase(status)) return context.getString(R.string.superset_status_rejected);
        return context.getString(R.string.superset_status_inactive);
    }

    public boolean isSupersetActive() {
        return STATUS_ACTIVE.equalsIgnoreCase(status);
    }

    public boolean isInActivationProcess() {
        return STATUS_PENDING.equalsIgnoreCase(status);
    }

    /**
     * A new number may be entered only while no request is active or pending.
     */
    public boolean isInputEnabled() {
        return !isSupersetActive() && !isInActivationProcess();
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getReasons() {
        return reasons;
    }
}
