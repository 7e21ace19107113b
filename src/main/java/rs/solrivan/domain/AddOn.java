/*
 * Holds one billing product as Gson maps it from JSON and as Android passes it between components
 * inside a Parcel. Gson fills the exposed fields by their serialized names. writeToParcel and the
 * Parcel constructor copy the same ten fields in one fixed order, so the two must change together.
 * Only bpEnabled, bpEnabledTime and inProgress have setters, so a holder can update just those
 * after the object is built.
 */
package rs.solrivan.domain;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import rs.solrivan.R;
import unnamed.BalanceFormatter;

/**
 * A billing product the subscriber can buy, handed to the add-on screens in the "add_on" extra.
 * listPrice is the monthly price in dinars as decimal text; bpEnabled is "true" once bought.
 */
public class AddOn implements Parcelable {

    @Expose
    @SerializedName("billingCode")
    public String billingCode;

    @Expose
    @SerializedName("billingName")
    public String billingName;

    @Expose
    @SerializedName("billingType")
    public String billingType;

    @Expose
    @SerializedName("billingProductDisplayName")
    public String billingProductDisplayName;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("image")
    public String image;

    @Expose
    @SerializedName("listPrice")
    public String listPrice;

    @Expose
    @SerializedName("bpEnabled")
    public String bpEnabled;

    @Expose
    @SerializedName("bpEnabledTime")
    public String bpEnabledTime;

    /**
     * Unlike bpEnabled, which stays text, this is a JSON boolean, and it travels in the Parcel as
     * one byte.
     */
    @Expose
    @SerializedName("inProgress")
    public boolean inProgress;

    public AddOn() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value into the wrong field. A null written with writeString reads back as
     * null.
     */
    public AddOn(Parcel in) {
        billingCode = in.readString();
        billingName = in.readString();
        billingType = in.readString();
        billingProductDisplayName = in.readString();
        description = in.readString();
        image = in.readString();
        listPrice = in.readString();
        bpEnabled = in.readString();
        bpEnabledTime = in.readString();
        inProgress = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild an AddOn from a Parcel; newArray only allocates, so every
     * slot of the array starts as null.
     */
    public static final Creator<AddOn> CREATOR = new Creator<AddOn>() {
        @Override
        public AddOn createFromParcel(Parcel in) {
            return new AddOn(in);
        }

        @Override
        public AddOn[] newArray(int size) {
            return new AddOn[size];
        }
    };

    /**
     * The list price as dinars, e.g. "1.234,50 RSD". listPrice must parse as a double.
     */
    public String getPriceString(Context context) {
        // Double.parseDouble expects a dot decimal, so "1234.5" becomes 1234.5 before
        // BalanceFormatter and the format string shape it. A null listPrice throws
        // NullPointerException, and text such as "1.234,50" throws NumberFormatException.
        return context.getString(R.string.price_format, BalanceFormatter.format(Double.parseDouble(listPrice)));
    }

    public String getBillingCode() {
        return billingCode;
    }

    public String getBillingName() {
        return billingName;
    }

    public String getBillingType() {
        return billingType;
    }

    public String getBillingProductDisplayName() {
        return billingProductDisplayName;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getListPrice() {
        return listPrice;
    }

    public String getBpEnabled() {
        return bpEnabled;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setBpEnabled(String bpEnabled) {
        this.bpEnabled = bpEnabled;
    }

    public void setBpEnabledTime(String bpEnabledTime) {
        this.bpEnabledTime = bpEnabledTime;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(billingCode);
        dest.writeString(billingName);
        dest.writeString(billingType);
        dest.writeString(billingProductDisplayName);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(listPrice);
        dest.writeString(bpEnabled);
        dest.writeString(bpEnabledTime);
        // Written as 1 or 0, because the Parcel constructor reads any non-zero byte as true.
        dest.writeByte((byte) (inProgress ? 1 : 0));
    }
}
