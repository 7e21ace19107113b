/*
 * Holds a Wi-Fi networks response for Gson: a status, a status message and the list of networks
 * under the JSON key WifiDetails, all three marked for exposure. It also implements Serializable
 * and gives value-based equals, hashCode and toString over the same three fields.
 */
package rs.solrivan.domain;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WifiNetworkResponse implements Serializable {

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("statusMessage")
    public String statusMessage;

    /**
     * Has no initial value, so it stays null until it is set or deserialized; callers must check
     * for null before iterating. Java serialization of this object also writes this list and its
     * elements, so they must be serializable as well.
     */
    @Expose
    @SerializedName("WifiDetails")
    public List<WifiNetwork> wifiNetworkList;

    /**
     * Equal only when status, message and list all match, with nulls on both sides counting as a
     * match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof WifiNetworkResponse)) return false;

        WifiNetworkResponse that = (WifiNetworkResponse) o;

        if (getStatus() != null ? !getStatus().equals(that.getStatus()) : that.getStatus() != null) return false;
        if (getStatusMessage() != null ? !getStatusMessage().equals(that.getStatusMessage()) : that.getStatusMessage() != null)
            return false;
        return getWifiNetworkList() != null ? getWifiNetworkList().equals(that.getWifiNetworkList()) : that.getWifiNetworkList() == null;
    }

    /**
     * Starts from the status hash and folds in each later field with a multiplier of 31, so
     * changing the field order changes the result.
     */
    @Override
    public int hashCode() {
        int result = getStatus() != null ? getStatus().hashCode() : 0;
        result = 31 * result + (getStatusMessage() != null ? getStatusMessage().hashCode() : 0);
        result = 31 * result + (getWifiNetworkList() != null ? getWifiNetworkList().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "WifiNetworkResponse{" +
                "status='" + status + '\'' +
                ", statusMessage='" + statusMessage + '\'' +
                ", wifiNetworkList=" + wifiNetworkList +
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

    public List<WifiNetwork> getWifiNetworkList() {
        return wifiNetworkList;
    }

    public void setWifiNetworkList(List<WifiNetwork> wifiNetworkList) {
        this.wifiNetworkList = wifiNetworkList;
    }
}
