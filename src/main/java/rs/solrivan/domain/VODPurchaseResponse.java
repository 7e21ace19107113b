/*
 * Holds a purchases response: a status, a status message and a list of VOD items, with value-based
 * equals and hashCode and a readable toString. Only the list carries Gson annotations, under the
 * JSON key purchases, so whether a given Gson instance also fills the two status strings depends
 * on how that instance is configured.
 */
package rs.solrivan.domain;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VODPurchaseResponse {

    public String status;

    public String statusMessage;

    /**
     * Starts as an empty list, so a new object returns a non-null list until a setter or
     * deserializer stores null here.
     */
    @Expose
    @SerializedName("purchases")
    public List<VODItem> vodPurchasesList = new ArrayList<>();

    /**
     * Compares all three fields through their getters, with two nulls counting as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof VODPurchaseResponse)) return false;

        VODPurchaseResponse that = (VODPurchaseResponse) o;

        if (getStatus() != null ? !getStatus().equals(that.getStatus()) : that.getStatus() != null) return false;
        if (getStatusMessage() != null ? !getStatusMessage().equals(that.getStatusMessage()) : that.getStatusMessage() != null)
            return false;
        return getVodPurchasesList() != null ? getVodPurchasesList().equals(that.getVodPurchasesList()) : that.getVodPurchasesList() == null;
    }

    /**
     * Matches equals: a null field adds 0, so status "a" (hash 97) with the other fields null
     * gives 97 * 31 * 31 = 93217.
     */
    @Override
    public int hashCode() {
        int result = getStatus() != null ? getStatus().hashCode() : 0;
        result = 31 * result + (getStatusMessage() != null ? getStatusMessage().hashCode() : 0);
        result = 31 * result + (getVodPurchasesList() != null ? getVodPurchasesList().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VODPurchaseResponse{" +
                "status='" + status + '\'' +
                ", statusMessage='" + statusMessage + '\'' +
                ", vodPurchasesList=" + vodPurchasesList +
                '}';
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public List<VODItem> getVodPurchasesList() {
        return vodPurchasesList;
    }

    public void setVodPurchasesList(List<VODItem> vodPurchasesList) {
        this.vodPurchasesList = vodPurchasesList;
    }
}
