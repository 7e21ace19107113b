/*
 * Record of one phone device, holding a name, number, status, identifiers, platform details and
 * forwarding state. getDeviceIcon turns the platform type into a drawable resource. Only
 * forward_active and last_usage carry @Expose, so a Gson instance that requires @Expose maps just
 * those two.
 */
package rs.solrivan.domain;

import android.text.TextUtils;

import java.util.Date;
import java.util.Locale;

import rs.solrivan.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UniPhoneDevice {

    public String name;
    public String number;
    public boolean active;
    public String status;
    public String identifier;
    public Date lastAccessTime;
    public String platformType;
    public String osIdentifier;

    /**
     * Raw forward_active value from the JSON. The boolean forwardActive below is a separate field,
     * and nothing in this class derives one from the other.
     */
    @Expose
    @SerializedName("forward_active")
    public String forwardActiveString;
    public boolean forwardActive;

    @Expose
    @SerializedName("last_usage")
    public String lastUsage;

    public UniPhoneDevice() {
    }

    public boolean isActive() {
        return active;
    }

    public String getStatus() {
        return status;
    }

    public String getNumber() {
        return number;
    }

    public String getForwardActiveString() {
        return forwardActiveString;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Date getLastAccessTime() {
        return lastAccessTime;
    }

    public boolean isForwardActive() {
        return forwardActive;
    }

    public String getLastUsage() {
        return lastUsage;
    }

    public String getName() {
        return name;
    }

    public String getOsIdentifier() {
        return osIdentifier;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setForwardActive(boolean forwardActive) {
        this.forwardActive = forwardActive;
    }

    public void setForwardActiveString(String forwardActiveString) {
        this.forwardActiveString = forwardActiveString;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setLastAccessTime(Date lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    public void setLastUsage(String lastUsage) {
        this.lastUsage = lastUsage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOsIdentifier(String osIdentifier) {
        this.osIdentifier = osIdentifier;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Picks an icon by substring match on the lowercased platform type, checked in order with the
     * first match winning. For example, "Android 13" gives the Android icon and "macOS" or "iOS"
     * give the Apple icon. A null, empty or unmatched type such as "Linux" falls through to the
     * generic icon.
     */
    public int getDeviceIcon() {
        if (!TextUtils.isEmpty(this.platformType)) {
            // Lowercasing makes the checks case-insensitive, so "IOS" is seen as "ios".
            String type = this.platformType.toLowerCase(Locale.getDefault());
            if (type.contains("android")) {
                return R.drawable.ic_unifi_android;
            }
            if (type.contains("ios") || type.contains("mac")) {
                return R.drawable.ic_unifi_apple;
            }
            if (type.contains("windows")) {
                return R.drawable.ic_unifi_windows;
            }
        }
        return R.drawable.ic_unifi_other;
    }
}
