/*
 * Holds one TV channel as Gson reads it from JSON and as a Parcelable passed between Android
 * components. The JSON key "hd" maps onto highDefinition. The two string fields and the boolean
 * travel in a Parcel in one fixed order.
 */
package rs.solrivan.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One TV channel of a package, handed to ChannelsActivity in the "channels" extra.
 */
public class Channel implements Parcelable {

    @Expose
    @SerializedName("frequency")
    public String frequency;

    @Expose
    @SerializedName("logoUrl")
    public String logoUrl;

    /**
     * The JSON key is "hd" while the field is highDefinition, so renaming the field leaves the
     * mapping intact, but changing the annotation breaks it.
     */
    @Expose
    @SerializedName("hd")
    public boolean highDefinition;

    public Channel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; the boolean is one byte, and any
     * non-zero value means true.
     */
    public Channel(Parcel in) {
        frequency = in.readString();
        logoUrl = in.readString();
        highDefinition = in.readByte() != 0;
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    public String getFrequency() {
        return frequency;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean isHighDefinition() {
        return highDefinition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(frequency);
        dest.writeString(logoUrl);
        // Writes 1 or 0 so the reading side's non-zero test restores the flag.
        dest.writeByte((byte) (highDefinition ? 1 : 0));
    }
}
