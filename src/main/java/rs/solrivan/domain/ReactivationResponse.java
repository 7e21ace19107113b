/*
 * Adds two reactivation fields to the inherited status. Both are text rather than booleans, so
 * callers compare strings and must handle null when a key is absent.
 */
package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReactivationResponse extends Response {

    @Expose
    @SerializedName("onBlackList")
    public String onBlackList;

    @Expose
    @SerializedName("reactivationInProgress")
    public String reactivationInProgress;

    public ReactivationResponse() {
    }

    public String getOnBlackList() {
        return onBlackList;
    }

    public String getReactivationInProgress() {
        return reactivationInProgress;
    }
}
