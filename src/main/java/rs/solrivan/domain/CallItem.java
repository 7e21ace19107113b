/*
 * Holds one call record, filled by Gson from JSON and passed between Android components as a
 * Parcelable. All seven fields are strings, including duration and price, so no number parsing or
 * date conversion happens in this class. The Parcel constructor and writeToParcel move the fields
 * in the same fixed order.
 */
package rs.solrivan.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One call of the call history. callStart is epoch millis as digits or "yyyy-MM-dd'T'HH:mm:ss".
 */
public class CallItem implements Parcelable {

    @Expose
    @SerializedName("phoneNumber")
    public String phoneNumber;

    @Expose
    @SerializedName("callerPhoneNumber")
    public String callerPhoneNumber;

    @Expose
    @SerializedName("callStart")
    public String callStart;

    @Expose
    @SerializedName("duration")
    public String duration;

    @Expose
    @SerializedName("price")
    public String price;

    @Expose
    @SerializedName("country")
    public String country;

    @Expose
    @SerializedName("destination")
    public String destination;

    public CallItem() {
    }

    /**
     * Reads phoneNumber first and destination last, mirroring writeToParcel; any field added to
     * one side must be added at the same position on the other.
     */
    public CallItem(Parcel in) {
        phoneNumber = in.readString();
        callerPhoneNumber = in.readString();
        callStart = in.readString();
        duration = in.readString();
        price = in.readString();
        country = in.readString();
        destination = in.readString();
    }

    /**
     * Lets Android recreate CallItem objects, and arrays of them, when a Parcel is read back.
     */
    public static final Creator<CallItem> CREATOR = new Creator<CallItem>() {
        @Override
        public CallItem createFromParcel(Parcel in) {
            return new CallItem(in);
        }

        @Override
        public CallItem[] newArray(int size) {
            return new CallItem[size];
        }
    };

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCallerPhoneNumber() {
        return callerPhoneNumber;
    }

    public String getCallStart() {
        return callStart;
    }

    public String getDuration() {
        return duration;
    }

    public String getPrice() {
        return price;
    }

    public String getCountry() {
        return country;
    }

    public String getDestination() {
        return destination;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract that the Parcel constructor reads by.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumber);
        dest.writeString(callerPhoneNumber);
        dest.writeString(callStart);
        dest.writeString(duration);
        dest.writeString(price);
        dest.writeString(country);
        dest.writeString(destination);
    }
}
