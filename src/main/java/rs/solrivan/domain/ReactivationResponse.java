package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReactivationResponse implements Serializable {

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("statusMessage")
    public String statusMessage;

    @Expose
    @SerializedName("onBlackList")
    public String onBlackList;

    @Expose
    @SerializedName("reactivationInProgress")
    public String reactivationInProgress;

    public ReactivationResponse() {
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getOnBlackList() {
        return onBlackList;
    }

    public String getReactivationInProgress() {
        return reactivationInProgress;
    }
}
