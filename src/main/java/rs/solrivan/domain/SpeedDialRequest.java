package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of ApiService.setSpeedDial: on the phone line number, speed dial key position (2 to 9)
 * dials speedDialNumber and shows label.
 */
public class SpeedDialRequest implements Serializable {

    @Expose
    @SerializedName("number")
    public String number;

    @Expose
    @SerializedName("position")
    public int position;

    @Expose
    @SerializedName("speedDialNumber")
    public String speedDialNumber;

    @Expose
    @SerializedName("label")
    public String label;

    public SpeedDialRequest(String number, int position, String speedDialNumber, String label) {
        this.number = number;
        this.position = position;
        this.speedDialNumber = speedDialNumber;
        this.label = label;
    }
}
