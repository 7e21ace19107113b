package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds one device's provisioning type, which Gson reads from the "provisioningType" key as text.
 */
public class InternalDevice implements Serializable {

    @Expose
    @SerializedName("provisioningType")
    public String provisioningType;

    public InternalDevice() {
    }

    public String getProvisioningType() {
        return provisioningType;
    }
}
