package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds a product id and a device maximum, both read by Gson as text. maxDevices stays a string
 * here, so any arithmetic on it needs parsing, and a null value when the key is absent.
 */
public class Subscription implements Serializable {

    @Expose
    @SerializedName("productId")
    public String productId;

    @Expose
    @SerializedName("maxDevices")
    public String maxDevices;

    public Subscription() {
    }

    public String getProductId() {
        return productId;
    }

    public String getMaxDevices() {
        return maxDevices;
    }
}
