/*
 * Collects the EON state in one Serializable holder. No field carries a Gson annotation, so values
 * arrive through the public setters or direct field writes, not by name from a JSON key. Until
 * something sets them, the lists are null, the flags are false and the limits are 0, so readers
 * cannot tell an unset value from a real zero or false.
 */
package rs.solrivan.domain;

import java.io.Serializable;
import java.util.List;

/**
 * EON state built by DeviceInfoStore.updateEonInfo.
 */
public class EonInfo implements Serializable {

    public boolean active;

    /**
     * Set as one reference, not copied, so later changes to the passed list show through
     * getSmartTvDevices.
     */
    public List<EonDevice> smartTvDevices;

    public List<EonDevice> mobileDevices;

    public boolean nonLinearSmartTvType;

    public boolean hasSmartTvRights;

    /**
     * Stays 0 until setAllowedSmartTvDevicesLimit runs, which a reader would see as a limit of
     * none allowed.
     */
    public int allowedSmartTvDevicesLimit;

    public int allowedMobileDevicesLimit;

    public EonInfo() {
    }

    public boolean isActive() {
        return active;
    }

    public List<EonDevice> getSmartTvDevices() {
        return smartTvDevices;
    }

    public List<EonDevice> getMobileDevices() {
        return mobileDevices;
    }

    public boolean isNonLinearSmartTvType() {
        return nonLinearSmartTvType;
    }

    /**
     * Shares its name with the field; Java keeps fields and methods apart, so both compile.
     */
    public boolean hasSmartTvRights() {
        return hasSmartTvRights;
    }

    public int getAllowedSmartTvDevicesLimit() {
        return allowedSmartTvDevicesLimit;
    }

    public int getAllowedMobileDevicesLimit() {
        return allowedMobileDevicesLimit;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSmartTvDevices(List<EonDevice> smartTvDevices) {
        this.smartTvDevices = smartTvDevices;
    }

    public void setMobileDevices(List<EonDevice> mobileDevices) {
        this.mobileDevices = mobileDevices;
    }

    public void setNonLinearSmartTvType(boolean nonLinearSmartTvType) {
        this.nonLinearSmartTvType = nonLinearSmartTvType;
    }

    public void setHasSmartTvRights(boolean hasSmartTvRights) {
        this.hasSmartTvRights = hasSmartTvRights;
    }

    public void setAllowedSmartTvDevicesLimit(int allowedSmartTvDevicesLimit) {
        this.allowedSmartTvDevicesLimit = allowedSmartTvDevicesLimit;
    }

    public void setAllowedMobileDevicesLimit(int allowedMobileDevicesLimit) {
        this.allowedMobileDevicesLimit = allowedMobileDevicesLimit;
    }
}
