package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Internet traffic of one month: month is 1 to 12, quantity in megabytes.
 */
public class InternetUsageItem implements Serializable {

    @Expose
    @SerializedName("month")
    public int month;

    @Expose
    @SerializedName("quantity")
    public long quantity;

    public InternetUsageItem() {
    }

    public int getMonth() {
        return month;
    }

    public long getQuantity() {
        return quantity;
    }
}
