/*
 * Holds one device's mode, which Gson reads from the "mode" key as plain text.
 */
package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EonDevice implements Serializable {

    @Expose
    @SerializedName("mode")
    public String mode;

    public EonDevice() {
    }

    public String getMode() {
        return mode;
    }
}
