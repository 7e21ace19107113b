package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * UniFi state as text: unifiStatus "1" is active, balance and quota in kilobytes, opt "true" when the
 * user may turn the service on or off.
 */
public class UnifiDataResponse implements Serializable {

    @Expose
    @SerializedName("unifiStatus")
    public String unifiStatus;

    @Expose
    @SerializedName("balance")
    public String balance;

    @Expose
    @SerializedName("quota")
    public String quota;

    @Expose
    @SerializedName("opt")
    public String opt;

    public UnifiDataResponse() {
    }

    public String getUnifiStatus() {
        return unifiStatus;
    }

    public String getBalance() {
        return balance;
    }

    public String getQuota() {
        return quota;
    }

    public String getOpt() {
        return opt;
    }
}
