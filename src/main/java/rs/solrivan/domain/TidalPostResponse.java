/*
 * Gson-mapped reply to a post request, carrying a status, a status message and an order URL.
 * equals and hashCode compare all three fields, treating null as a value.
 */
package rs.solrivan.domain;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TidalPostResponse implements Serializable{

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("statusMessage")
    public String statusMessage;

    /**
     * The JSON key is orderUrl while the field is url; the SerializedName string is what must
     * match the payload, so renaming the field is harmless but changing the string breaks mapping.
     */
    @Expose
    @SerializedName("orderUrl")
    public String url;

    public TidalPostResponse() {
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getUrl() {
        return url;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "TidalResponse{" +
                "status='" + status + '\'' +
                ", statusMessage='" + statusMessage + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TidalPostResponse)) return false;

        TidalPostResponse that = (TidalPostResponse) o;

        // Null-safe comparison: two nulls count as equal, and null against a non-null value does
        // not.
        if (getStatus() != null ? !getStatus().equals(that.getStatus()) : that.getStatus() != null)
            return false;
        if (getStatusMessage() != null ? !getStatusMessage().equals(that.getStatusMessage()) : that.getStatusMessage() != null)
            return false;
        return getUrl() != null ? getUrl().equals(that.getUrl()) : that.getUrl() == null;

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals with the usual 31 multiplier and 0 for null, so
        // objects that are equal always get equal hash codes.
        int result = getStatus() != null ? getStatus().hashCode() : 0;
        result = 31 * result + (getStatusMessage() != null ? getStatusMessage().hashCode() : 0);
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        return result;
    }
}
