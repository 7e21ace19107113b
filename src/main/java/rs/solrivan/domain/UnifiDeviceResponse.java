/*
 * Gson-bound device list for UniFi, with the device limit kept as the raw JSON string.
 */
package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UnifiDeviceResponse implements Serializable {

    /**
     * JSON key "devices" is mapped onto this differently named field.
     */
    @Expose
    @SerializedName("devices")
    public List<UniFiDevice> uniFiDeviceList;

    /**
     * String, not int, so the caller must parse it.
     */
    @Expose
    @SerializedName("maxNumOfAllowedDevices")
    public String maxNumOfAllowedDevices;

    public UnifiDeviceResponse() {
    }

    public List<UniFiDevice> getUniFiDeviceList() {
        return uniFiDeviceList;
    }

    public String getMaxNumOfAllowedDevices() {
        return maxNumOfAllowedDevices;
    }
}
