package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of ApiService.setAddon: the billing code of the add-on to buy.
 */
public class SetAddonRequest implements Serializable {

    @Expose
    @SerializedName("bpCode")
    public String bpCode;

    public SetAddonRequest(String bpCode) {
        this.bpCode = bpCode;
    }
}
