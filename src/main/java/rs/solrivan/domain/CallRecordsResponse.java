/*
 * Adds the call history to the status fields inherited from Response; Gson reads the JSON key
 * "callRecords" into callItemList.
 */
package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CallRecordsResponse extends Response {

    @Expose
    @SerializedName("callRecords")
    public List<CallItem> callItemList;

    public CallRecordsResponse() {
    }

    public List<CallItem> getCallItemList() {
        return callItemList;
    }
}
