package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One phone line of the subscriber. position is numeric text; TelephonyInfoResponse.sortInfo orders by it.
 */
public class TelephoneInfo implements Serializable {

    @Expose
    @SerializedName("number")
    public String number;

    @Expose
    @SerializedName("position")
    public String position;

    public TelephoneInfo() {
    }

    public String getNumber() {
        return number;
    }

    public String getPosition() {
        return position;
    }
}
