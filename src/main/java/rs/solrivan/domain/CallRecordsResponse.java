package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CallRecordsResponse implements Serializable {

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("statusMessage")
    public String statusMessage;

    @Expose
    @SerializedName("callRecords")
    public List<CallItem> callItemList;

    public CallRecordsResponse() {
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<CallItem> getCallItemList() {
        return callItemList;
    }
}
