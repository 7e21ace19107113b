/*
 * Serializable holder for the UniFi state: whether it is active, its devices and their limit, the
 * available and granted amounts, and whether the user may switch it. Every field is public and
 * also has a plain getter and setter, so it can be read or written either way. Nothing here checks
 * values or copies the device list, so callers share whatever list they pass in. The two float
 * amounts are stored exactly as given; the class does no unit conversion.
 */
package rs.solrivan.domain;

import java.io.Serializable;
import java.util.List;

/**
 * UniFi state built by DeviceInfoStore.updateUnifiInfo.
 */
public class UniFiInfo implements Serializable {

    /**
     * Whether the UniFi service is on.
     */
    public boolean active;

    public List<UniFiDevice> devices;

    public int allowedDevicesLimit;

    public float availableMegabytes;

    public float grantedMegabytes;

    /**
     * Whether the user may turn the service on or off.
     */
    public boolean statusChangeAllowed;

    public UniFiInfo() {
    }

    public boolean isActive() {
        return active;
    }

    public List<UniFiDevice> getDevices() {
        return devices;
    }

    public int getAllowedDevicesLimit() {
        return allowedDevicesLimit;
    }

    public float getAvailableMegabytes() {
        return availableMegabytes;
    }

    public float getGrantedMegabytes() {
        return grantedMegabytes;
    }

    public boolean isStatusChangeAllowed() {
        return statusChangeAllowed;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDevices(List<UniFiDevice> devices) {
        this.devices = devices;
    }

    public void setAllowedDevicesLimit(int allowedDevicesLimit) {
        this.allowedDevicesLimit = allowedDevicesLimit;
    }

    public void setAvailableMegabytes(float availableMegabytes) {
        this.availableMegabytes = availableMegabytes;
    }

    public void setGrantedMegabytes(float grantedMegabytes) {
        this.grantedMegabytes = grantedMegabytes;
    }

    public void setStatusChangeAllowed(boolean statusChangeAllowed) {
        this.statusChangeAllowed = statusChangeAllowed;
    }
}
