package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TelephonyAdditionalServiceResponse implements Serializable {

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("statusMessage")
    public String statusMessage;

    @Expose
    @SerializedName("additionalService")
    public TelephonyAdditionalService additionalService;

    public TelephonyAdditionalServiceResponse() {
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public TelephonyAdditionalService getAdditionalService() {
        return additionalService;
    }
}
