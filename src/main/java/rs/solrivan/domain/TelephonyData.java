/*
 * Holds a subscriber's telephony settings: eight on/off flags, a speed-dial list, call-forwarding
 * numbers and a forwarding order. buildObject fills these from a TelephonyAdditionalService whose
 * values arrive as strings. The object then travels between Android components as a Parcelable.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, so any field
 * added, removed or reordered must change in both places or later values land in the wrong fields.
 * CREATOR is the entry point the framework uses to rebuild an instance from a Parcel.
 */
package rs.solrivan.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TelephonyData implements Parcelable {

    public boolean hideCallerId;
    public boolean hideOwnId;
    public boolean enableCallWaiting;
    public boolean restrictMobileCalls;
    public boolean restrictInternationalCalls;
    public boolean restrictPremiumServices;
    public boolean enableVoiceMail;
    public boolean forwardToMultipleNumbers;

    /**
     * After buildObject this holds nine entries, with a placeholder at index 0, so the entry for
     * speed-dial key n sits at index n - 1 (key 2 at index 1, key 9 at index 8).
     */
    public List<SpeedDialItem> speedDialItems;
    /**
     * Set by buildObject only when forwarding numbers exist: "2" for the simultaneous sequence,
     * "1" for any other; otherwise it stays null or keeps its earlier value.
     */
    public String forwardOrder;
    public boolean forwardOnlyWhenBusy;

    /**
     * Declared as ArrayList rather than List, matching createStringArrayList in the Parcel
     * constructor and the copy made in buildObject.
     */
    public ArrayList<String> forwardNumbers;

    public TelephonyData() {
    }

    /**
     * Each boolean takes one byte, and any non-zero byte reads as true. The sequence must mirror
     * writeToParcel step for step.
     */
    public TelephonyData(Parcel in) {
        hideCallerId = in.readByte() != 0;
        hideOwnId = in.readByte() != 0;
        enableCallWaiting = in.readByte() != 0;
        restrictMobileCalls = in.readByte() != 0;
        restrictInternationalCalls = in.readByte() != 0;
        restrictPremiumServices = in.readByte() != 0;
        enableVoiceMail = in.readByte() != 0;
        forwardToMultipleNumbers = in.readByte() != 0;
        // Each item is rebuilt through SpeedDialItem.CREATOR; a list written as null by
        // writeTypedList comes back as null.
        speedDialItems = in.createTypedArrayList(SpeedDialItem.CREATOR);
        forwardOrder = in.readString();
        forwardOnlyWhenBusy = in.readByte() != 0;
        forwardNumbers = in.createStringArrayList();
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<TelephonyData> CREATOR = new Creator<TelephonyData>() {
        @Override
        public TelephonyData createFromParcel(Parcel in) {
            return new TelephonyData(in);
        }

        @Override
        public TelephonyData[] newArray(int size) {
            return new TelephonyData[size];
        }
    };

    /**
     * Replaces any existing list with a new one of nine entries, built from the service's
     * speed-dial getters numbered 2 to 9.
     */
    private void setSpeedDial(TelephonyAdditionalService telephonyAdditionalService) {
        speedDialItems = new ArrayList<>();
        // Placeholder slot with null number and label, which keeps key numbers aligned with list
        // indexes.
        speedDialItems.add(new SpeedDialItem(null, null));
        speedDialItems.add(new SpeedDialItem(telephonyAdditionalService.getSpeedDial2(), telephonyAdditionalService.getSpeedDial2Label()));
        speedDialItems.add(new SpeedDialItem(telephonyAdditionalService.getSpeedDial3(), telephonyAdditionalService.getSpeedDial3Label()));
        speedDialItems.add(new SpeedDialItem(telephonyAdditionalService.getSpeedDial4(), telephonyAdditionalService.getSpeedDial4Label()));
        speedDialItems.add(new SpeedDialItem(telephonyAdditionalService.getSpeedDial5(), telephonyAdditionalService.getSpeedDial5Label()));
        speedDialItems.add(new SpeedDialItem(telephonyAdditionalService.getSpeedDial6(), telephonyAdditionalService.getSpeedDial6Label()));
        speedDialItems.add(new SpeedDialItem(telephonyAdditionalService.getSpeedDial7(), telephonyAdditionalService.getSpeedDial7Label()));
        speedDialItems.add(new SpeedDialItem(telephonyAdditionalService.getSpeedDial8(), telephonyAdditionalService.getSpeedDial8Label()));
        speedDialItems.add(new SpeedDialItem(telephonyAdditionalService.getSpeedDial9(), telephonyAdditionalService.getSpeedDial9Label()));
    }

    /**
     * Copies the service's values onto this instance and returns it, so it can be chained, as in
     * new TelephonyData().buildObject(tas).
     */
    public TelephonyData buildObject(TelephonyAdditionalService tas) {
        // A null source value leaves the field unchanged. Any other value becomes true only if it
        // equals "true" ignoring case, so "TRUE" gives true and "yes" or "1" give false.
        if (tas.getHideCallerId() != null) this.hideCallerId = tas.getHideCallerId().equalsIgnoreCase("true");
        if (tas.getHideOwnId() != null) this.hideOwnId = tas.getHideOwnId().equalsIgnoreCase("true");
        if (tas.getEnableCallWaiting() != null) this.enableCallWaiting = tas.getEnableCallWaiting().equalsIgnoreCase("true");
        if (tas.getRestrictMobileCalls() != null) this.restrictMobileCalls = tas.getRestrictMobileCalls().equalsIgnoreCase("true");
        if (tas.getRestrictInternationalCalls() != null) this.restrictInternationalCalls = tas.getRestrictInternationalCalls().equalsIgnoreCase("true");
        if (tas.getRestrictPremiumServices() != null) this.restrictPremiumServices = tas.getRestrictPremiumServices().equalsIgnoreCase("true");
        if (tas.getEnableVoiceMail() != null) this.enableVoiceMail = tas.getEnableVoiceMail().equalsIgnoreCase("true");
        if (tas.getForwardToMultipleNumbers() != null) this.forwardToMultipleNumbers = tas.getForwardToMultipleNumbers().equalsIgnoreCase("true");
        // Splits on commas without trimming, so "111,222" gives [111, 222], " 222" keeps its
        // leading space, and an empty string gives a one-element list holding "" (non-empty, so it
        // still enables forwarding below).
        if (tas.getFollowMeNumbers() != null) this.forwardNumbers = new ArrayList<>(Arrays.asList(tas.getFollowMeNumbers().split(",")));
        // Tests the field rather than the source, so numbers kept from an earlier call or set
        // through setForwardNumbers also trigger this block.
        if (forwardNumbers != null && !forwardNumbers.isEmpty()) {
            // The constant is on the left, so a null sequence gives "1" instead of throwing.
            this.forwardOrder = "simultaneous".equalsIgnoreCase(tas.getCallFollowMeSequence()) ? "2" : "1";
            this.forwardToMultipleNumbers = true;
        }
        // Runs on every call, discarding any speed-dial list set earlier.
        setSpeedDial(tas);
        return this;
    }

    /*
        GETTERS & SETTERS
    */

    public boolean isHideCallerId() {
        return hideCallerId;
    }

    public void setHideCallerId(boolean hideCallerId) {
        this.hideCallerId = hideCallerId;
    }

    public boolean isHideOwnId() {
        return hideOwnId;
    }

    public void setHideOwnId(boolean hideOwnId) {
        this.hideOwnId = hideOwnId;
    }

    public boolean isEnableCallWaiting() {
        return enableCallWaiting;
    }

    public void setEnableCallWaiting(boolean enableCallWaiting) {
        this.enableCallWaiting = enableCallWaiting;
    }

    public boolean isRestrictMobileCalls() {
        return restrictMobileCalls;
    }

    public void setRestrictMobileCalls(boolean restrictMobileCalls) {
        this.restrictMobileCalls = restrictMobileCalls;
    }

    public boolean isRestrictInternationalCalls() {
        return restrictInternationalCalls;
    }

    public void setRestrictInternationalCalls(boolean restrictInternationalCalls) {
        this.restrictInternationalCalls = restrictInternationalCalls;
    }

    public boolean isRestrictPremiumServices() {
        return restrictPremiumServices;
    }

    public void setRestrictPremiumServices(boolean restrictPremiumServices) {
        this.restrictPremiumServices = restrictPremiumServices;
    }

    public boolean isEnableVoiceMail() {
        return enableVoiceMail;
    }

    public void setEnableVoiceMail(boolean enableVoiceMail) {
        this.enableVoiceMail = enableVoiceMail;
    }

    public boolean isForwardToMultipleNumbers() {
        return forwardToMultipleNumbers;
    }

    public void setForwardToMultipleNumbers(boolean forwardToMultipleNumbers) {
        this.forwardToMultipleNumbers = forwardToMultipleNumbers;
    }

    public List<SpeedDialItem> getSpeedDialItems() {
        return speedDialItems;
    }

    public void setSpeedDialItems(List<SpeedDialItem> speedDialItems) {
        this.speedDialItems = speedDialItems;
    }

    public String getForwardOrder() {
        return forwardOrder;
    }

    public void setForwardOrder(String forwardOrder) {
        this.forwardOrder = forwardOrder;
    }

    public boolean isForwardOnlyWhenBusy() {
        return forwardOnlyWhenBusy;
    }

    public void setForwardOnlyWhenBusy(boolean forwardOnlyWhenBusy) {
        this.forwardOnlyWhenBusy = forwardOnlyWhenBusy;
    }

    public ArrayList<String> getForwardNumbers() {
        return forwardNumbers;
    }

    public void setForwardNumbers(ArrayList<String> forwardNumbers) {
        this.forwardNumbers = forwardNumbers;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as single bytes, 1 or 0, in the same order the Parcel constructor
        // reads them back.
        dest.writeByte((byte) (hideCallerId ? 1 : 0));
        dest.writeByte((byte) (hideOwnId ? 1 : 0));
        dest.writeByte((byte) (enableCallWaiting ? 1 : 0));
        dest.writeByte((byte) (restrictMobileCalls ? 1 : 0));
        dest.writeByte((byte) (restrictInternationalCalls ? 1 : 0));
        dest.writeByte((byte) (restrictPremiumServices ? 1 : 0));
        dest.writeByte((byte) (enableVoiceMail ? 1 : 0));
        dest.writeByte((byte) (forwardToMultipleNumbers ? 1 : 0));
        // Writes each item through its own writeToParcel; SpeedDialItem must therefore stay
        // Parcelable.
        dest.writeTypedList(speedDialItems);
        dest.writeString(forwardOrder);
        dest.writeByte((byte) (forwardOnlyWhenBusy ? 1 : 0));
        dest.writeStringList(forwardNumbers);
    }
}
