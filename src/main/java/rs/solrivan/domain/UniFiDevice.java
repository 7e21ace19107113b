/*
 * Record of one device identified by MAC address, with an optional name and last access time. Only
 * macAddress carries @Expose, mapped from the JSON key mac. If the Gson instance is set to require
 * @Expose, name and lastAccessTime are neither read nor written by it. equals and hashCode use all
 * three fields.
 */
package rs.solrivan.domain;

import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UniFiDevice {

    @Expose
    @SerializedName("mac")
    public String macAddress;

    public String name;
    /**
     * A mutable Date; the getter and setter pass the same instance through, so changing it through
     * one reference changes it for the device too.
     */
    public Date lastAccessTime;

    public UniFiDevice() {
    }

    public Date getLastAccessTime() {
        return lastAccessTime;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public void setLastAccessTime(Date lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "UniFiDevice{" +
                "macAddress='" + macAddress + '\'' +
                ", name='" + name + '\'' +
                ", lastAccessTime=" + lastAccessTime +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UniFiDevice)) return false;

        UniFiDevice that = (UniFiDevice) o;

        // Name and access time take part in equality, so two records with the same MAC but
        // different names are not equal.
        if (getMacAddress() != null ? !getMacAddress().equals(that.getMacAddress()) : that.getMacAddress() != null)
            return false;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;
        return getLastAccessTime() != null ? getLastAccessTime().equals(that.getLastAccessTime()) : that.getLastAccessTime() == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals with a 31 multiplier and 0 for null.
        int result = getMacAddress() != null ? getMacAddress().hashCode() : 0;
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        result = 31 * result + (getLastAccessTime() != null ? getLastAccessTime().hashCode() : 0);
        return result;
    }
}
