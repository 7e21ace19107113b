/*
 * Carries one URL that Gson reads from the "url" key; it stays null when the key is absent.
 */
package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfirmUrlResponse implements Serializable {

    @Expose
    @SerializedName("url")
    public String url;

    public ConfirmUrlResponse() {
    }

    public String getUrl() {
        return url;
    }
}
