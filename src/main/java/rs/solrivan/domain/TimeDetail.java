/*
 * Gson-mapped time period: a time code plus start and end dates, all kept as raw strings with no
 * parsing, format check or ordering check between dateFrom and dateTo. equals and hashCode cover
 * all three fields, treating null as a value.
 */
package rs.solrivan.domain;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeDetail implements Serializable{

    /**
     * A fixed serialVersionUID keeps Java serialization compatible when the class changes;
     * altering the number makes previously serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = 3397553887472414628L;

    @Expose
    @SerializedName("timeCode")
    public String timeCode;

    /**
     * Stored exactly as received; comparisons here are plain string comparisons, not date
     * comparisons.
     */
    @Expose
    @SerializedName("dateFrom")
    public String dateFrom;

    @Expose
    @SerializedName("dateTo")
    public String dateTo;

    public TimeDetail() {
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public String getTimeCode() {
        return timeCode;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public void setTimeCode(String timeCode) {
        this.timeCode = timeCode;
    }

    @Override
    public String toString() {
        return "TimeDetail{" +
                "timeCode='" + timeCode + '\'' +
                ", dateFrom='" + dateFrom + '\'' +
                ", dateTo='" + dateTo + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TimeDetail)) return false;

        TimeDetail that = (TimeDetail) o;

        // Null-safe comparison: two nulls match, and null against a value does not.
        if (getTimeCode() != null ? !getTimeCode().equals(that.getTimeCode()) : that.getTimeCode() != null)
            return false;
        if (getDateFrom() != null ? !getDateFrom().equals(that.getDateFrom()) : that.getDateFrom() != null)
            return false;
        return getDateTo() != null ? getDateTo().equals(that.getDateTo()) : that.getDateTo() == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals with a 31 multiplier and 0 for null, so equal
        // objects hash equally.
        int result = getTimeCode() != null ? getTimeCode().hashCode() : 0;
        result = 31 * result + (getDateFrom() != null ? getDateFrom().hashCode() : 0);
        result = 31 * result + (getDateTo() != null ? getDateTo().hashCode() : 0);
        return result;
    }
}
