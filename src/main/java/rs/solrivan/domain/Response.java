/*
 * Base for server replies that carry a status and a status message; CallRecordsResponse,
 * ReactivationResponse and SaldoResponse extend it. Both fields are text and stay null when the
 * JSON omits them.
 */
package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Response implements Serializable {

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("statusMessage")
    public String statusMessage;

    public Response() {
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
