/*
 * Gson-bound UniPhone device response. Because of @Expose and @SerializedName, the JSON keys
 * devices, maxAllowedDevices, voicemail and timeout fill these fields. Every scalar arrives as a
 * string, including numbers, so any parsing happens in the caller.
 */
package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * voicemail is "N" when voice mail is off, otherwise the voice mail number; timeout in seconds.
 */
public class UnifonDeviceResponse implements Serializable {

    @Expose
    @SerializedName("devices")
    public List<UniPhoneDevice> uniphoneDeviceList;

    /**
     * Device limit as text, to be parsed by the reader.
     */
    @Expose
    @SerializedName("maxAllowedDevices")
    public String maxAllowedDevices;

    @Expose
    @SerializedName("voicemail")
    public String voicemail;

    @Expose
    @SerializedName("timeout")
    public String timeout;

    public UnifonDeviceResponse() {
    }

    public List<UniPhoneDevice> getUniphoneDeviceList() {
        return uniphoneDeviceList;
    }

    public String getMaxAllowedDevices() {
        return maxAllowedDevices;
    }

    public String getVoicemail() {
        return voicemail;
    }

    public String getTimeout() {
        return timeout;
    }
}
