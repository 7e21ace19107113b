/*
 * Gson-mapped reply holding a status, a status message and a list of TelephoneInfo entries.
 * sortInfo reorders that list in place by each entry's position.
 */
package rs.solrivan.domain;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TelephonyInfoResponse implements Serializable {

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("statusMessage")
    public String statusMessage;

    @Expose
    @SerializedName("telephoneInfo")
    public List<TelephoneInfo> telephoneInfo;

    public TelephonyInfoResponse() {
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<TelephoneInfo> getTelephoneInfo() {
        return telephoneInfo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setTelephoneInfo(List<TelephoneInfo> telephoneInfo) {
        this.telephoneInfo = telephoneInfo;
    }

    /**
     * Sorts telephoneInfo in place in ascending order of position, so positions 3, 1, 2 end up as
     * 1, 2, 3. The list must be set first. The comparator converts each position through
     * Integer.valueOf before subtracting.
     */
    public void sortInfo() {
        Collections.sort(this.telephoneInfo, new Comparator<TelephoneInfo>() {
            @Override
            public int compare(TelephoneInfo firstItem, TelephoneInfo secondItem) {
                return Integer.valueOf(firstItem.getPosition()) - Integer.valueOf(secondItem.getPosition());
            }
        });
    }
}
