/*
 * Holds the device list that Gson reads from the "devices" key, together with three per-category
 * lists that code outside this class sets afterwards. The category lists have no annotation, so
 * they start null and are filled only through their setters or a JSON key of the same name.
 * Readers of getNetDevices, getTelDevices and getVideoDevices must allow for null before
 * categorizing has run.
 */
package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The devices as the server lists them; netDevices, telDevices and videoDevices are filled by
 * DeviceInfoStore.categorizeInternalDevices.
 */
public class InternalDeviceResponse implements Serializable {

    /**
     * Stays null if the JSON has no "devices" key.
     */
    @Expose
    @SerializedName("devices")
    public List<InternalDevice> internalDevicesList;

    /**
     * Holds null until setNetDevices assigns a list; the setter stores the reference it is given.
     */
    public List<InternalDevice> netDevices;

    public List<InternalDevice> telDevices;

    public List<InternalDevice> videoDevices;

    public InternalDeviceResponse() {
    }

    public List<InternalDevice> getInternalDevicesList() {
        return internalDevicesList;
    }

    public List<InternalDevice> getNetDevices() {
        return netDevices;
    }

    public List<InternalDevice> getTelDevices() {
        return telDevices;
    }

    public List<InternalDevice> getVideoDevices() {
        return videoDevices;
    }

    public void setNetDevices(List<InternalDevice> netDevices) {
        this.netDevices = netDevices;
    }

    public void setTelDevices(List<InternalDevice> telDevices) {
        this.telDevices = telDevices;
    }

    public void setVideoDevices(List<InternalDevice> videoDevices) {
        this.videoDevices = videoDevices;
    }
}
