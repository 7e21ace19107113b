/*
 * Gson-mapped response describing a service's state. It holds a status and status message, a
 * description, a URL, a service status, a bpActive value and a list of TidalProduct entries, all
 * as raw strings or parsed objects with no conversion. equals and hashCode cover all seven fields,
 * treating null as a value, so the two stay consistent whenever a field is added to one of them.
 */
package rs.solrivan.domain;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TidalResponse implements Serializable{

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("statusMessage")
    public String statusMessage;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("tidalStatus")
    public String tidalStatus;

    @Expose
    @SerializedName("bpActive")
    public String bpActive;

    /**
     * Each element is a TidalProduct mapped by Gson from the tidalProduct array; the list is null
     * when the key is absent.
     */
    @Expose
    @SerializedName("tidalProduct")
    public List<TidalProduct> tidalProduct;

    public TidalResponse() {
    }

    public String getBpActive() {
        return bpActive;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<TidalProduct> getTidalProduct() {
        return tidalProduct;
    }

    public String getTidalStatus() {
        return tidalStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setBpActive(String bpActive) {
        this.bpActive = bpActive;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setTidalProduct(List<TidalProduct> tidalProduct) {
        this.tidalProduct = tidalProduct;
    }

    public void setTidalStatus(String tidalStatus) {
        this.tidalStatus = tidalStatus;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Embeds the list's own toString, which prints each element through TidalProduct.toString.
        return "TidalResponse{" +
                "status='" + status + '\'' +
                ", statusMessage='" + statusMessage + '\'' +
                ", description='" + description + '\'' +
                ", url='" + url + '\'' +
                ", tidalStatus='" + tidalStatus + '\'' +
                ", bpActive='" + bpActive + '\'' +
                ", tidalProduct=" + tidalProduct +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TidalResponse)) return false;

        TidalResponse that = (TidalResponse) o;

        // Null-safe comparison repeated for each string field: two nulls match, and null against a
        // value does not.
        if (getStatus() != null ? !getStatus().equals(that.getStatus()) : that.getStatus() != null)
            return false;
        if (getStatusMessage() != null ? !getStatusMessage().equals(that.getStatusMessage()) : that.getStatusMessage() != null)
            return false;
        if (getDescription() != null ? !getDescription().equals(that.getDescription()) : that.getDescription() != null)
            return false;
        if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null)
            return false;
        if (getTidalStatus() != null ? !getTidalStatus().equals(that.getTidalStatus()) : that.getTidalStatus() != null)
            return false;
        if (getBpActive() != null ? !getBpActive().equals(that.getBpActive()) : that.getBpActive() != null)
            return false;
        // List.equals compares elements with TidalProduct.equals, which is object identity because
        // TidalProduct does not override it. Two responses parsed separately from the same JSON
        // are therefore unequal whenever their product lists hold any elements.
        return getTidalProduct() != null ? getTidalProduct().equals(that.getTidalProduct()) : that.getTidalProduct() == null;

    }

    @Override
    public int hashCode() {
        // Combines the same seven fields as equals with a 31 multiplier and 0 for null. The
        // product list's hash depends on each TidalProduct's identity hash, in line with equals.
        int result = getStatus() != null ? getStatus().hashCode() : 0;
        result = 31 * result + (getStatusMessage() != null ? getStatusMessage().hashCode() : 0);
        result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        result = 31 * result + (getTidalStatus() != null ? getTidalStatus().hashCode() : 0);
        result = 31 * result + (getBpActive() != null ? getBpActive().hashCode() : 0);
        result = 31 * result + (getTidalProduct() != null ? getTidalProduct().hashCode() : 0);
        return result;
    }
}
