/*
 * Holds one speed dial entry, built through its constructor and passed between Android components
 * as a Parcelable. It has no Gson annotations. The Parcel constructor and writeToParcel move
 * number and then label, in that order.
 */
package rs.solrivan.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One speed dial key: the number it dials and its optional label.
 */
public class SpeedDialItem implements Parcelable {

    public String number;
    public String label;

    public SpeedDialItem(String number, String label) {
        this.number = number;
        this.label = label;
    }

    /**
     * Reads number before label, the same order writeToParcel uses; swapping either side would
     * exchange the two values.
     */
    public SpeedDialItem(Parcel in) {
        number = in.readString();
        label = in.readString();
    }

    /**
     * Lets Android rebuild SpeedDialItem objects, or allocate arrays of them, from a Parcel.
     */
    public static final Creator<SpeedDialItem> CREATOR = new Creator<SpeedDialItem>() {
        @Override
        public SpeedDialItem createFromParcel(Parcel in) {
            return new SpeedDialItem(in);
        }

        @Override
        public SpeedDialItem[] newArray(int size) {
            return new SpeedDialItem[size];
        }
    };

    public String getNumber() {
        return number;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(label);
    }
}
