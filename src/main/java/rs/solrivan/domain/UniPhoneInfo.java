/*
 * Serializable holder for the UniPhone state: the phone devices, the device limit, and the voice
 * mail settings (whether it is on, its timeout and its number). Fields are public and the setters
 * only assign, so the class checks nothing and copies nothing. The devices list is kept by
 * reference, and the voice mail number may be null.
 */
package rs.solrivan.domain;

import java.io.Serializable;
import java.util.List;

/**
 * UniPhone state built by DeviceInfoStore.updateUniPhoneInfo.
 */
public class UniPhoneInfo implements Serializable {

    public List<UniPhoneDevice> devices;

    public int maximumAllowedDevices;

    public boolean voiceMailActive;

    /**
     * Voice mail timeout, stored as an int exactly as set.
     */
    public int voiceMailTimeout;

    public String voiceMailNumber;

    public UniPhoneInfo() {
    }

    public List<UniPhoneDevice> getDevices() {
        return devices;
    }

    public boolean isVoiceMailActive() {
        return voiceMailActive;
    }

    public int getVoiceMailTimeout() {
        return voiceMailTimeout;
    }

    public String getVoiceMailNumber() {
        return voiceMailNumber;
    }

    public void setDevices(List<UniPhoneDevice> devices) {
        this.devices = devices;
    }

    public void setMaximumAllowedDevices(int maximumAllowedDevices) {
        this.maximumAllowedDevices = maximumAllowedDevices;
    }

    public void setVoiceMailActive(boolean voiceMailActive) {
        this.voiceMailActive = voiceMailActive;
    }

    public void setVoiceMailTimeout(int voiceMailTimeout) {
        this.voiceMailTimeout = voiceMailTimeout;
    }

    public void setVoiceMailNumber(String voiceMailNumber) {
        this.voiceMailNumber = voiceMailNumber;
    }
}
