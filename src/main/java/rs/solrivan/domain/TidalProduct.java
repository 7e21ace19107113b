/*
 * Gson-mapped description of one product entry. Every value, including price and the deactivation
 * flag, is kept as the raw string from the JSON; nothing here parses or validates them. The class
 * does not override equals or hashCode, so two instances compare equal only when they are the same
 * object.
 */
package rs.solrivan.domain;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TidalProduct implements Serializable {

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("bp")
    public String bp;

    /**
     * Both the JSON key and the field are spelled supscription; the SerializedName string is what
     * must match the payload.
     */
    @Expose
    @SerializedName("supscription")
    public String supscription;

    @Expose
    @SerializedName("bpName")
    public String bpName;

    @Expose
    @SerializedName("bpPrice")
    public String bpPrice;

    @Expose
    @SerializedName("description")
    public String description;

    /**
     * Kept as a string such as "true" or "false"; callers must interpret it, since nothing here
     * converts it to a boolean.
     */
    @Expose
    @SerializedName("canDeactivate")
    public String canDeactivate;

    public TidalProduct() {
    }

    public String getBp() {
        return bp;
    }

    public String getBpName() {
        return bpName;
    }

    public String getBpPrice() {
        return bpPrice;
    }

    public String getCanDeactivate() {
        return canDeactivate;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getSupscription() {
        return supscription;
    }

    public void setBp(String bp) {
        this.bp = bp;
    }

    public void setBpName(String bpName) {
        this.bpName = bpName;
    }

    public void setBpPrice(String bpPrice) {
        this.bpPrice = bpPrice;
    }

    public void setCanDeactivate(String canDeactivate) {
        this.canDeactivate = canDeactivate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSupscription(String supscription) {
        this.supscription = supscription;
    }

    @Override
    public String toString() {
        // Lists all seven fields; TidalResponse.toString prints its product list through this
        // method.
        return "TidalProduct{" +
                "status='" + status + '\'' +
                ", bp='" + bp + '\'' +
                ", supscription='" + supscription + '\'' +
                ", bpName='" + bpName + '\'' +
                ", bpPrice='" + bpPrice + '\'' +
                ", description='" + description + '\'' +
                ", canDeactivate='" + canDeactivate + '\'' +
                '}';
    }
}
