/*
 * Holds the settings of one line exactly as the JSON delivers them, without conversion. Every
 * field is a String: eight service flags, the follow-me numbers and their order, and the speed
 * dial keys 2 to 9, each key as a number and a label. Gson matches each field to the key of the
 * same name. A key missing from the JSON leaves its field null, so readers see three cases per
 * flag rather than two. The class only exposes getters; it has no setters and no logic.
 */
package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Additional services of one phone line as the server sends them: each flag "true" or "false",
 * followMeNumbers comma separated, callFollowMeSequence "simultaneous" or "sequential". Read by
 * TelephonyData.buildObject.
 */
public class TelephonyAdditionalService implements Serializable {

    /**
     * Each flag is text, not a boolean, so a null here means the key was absent, which is neither
     * "true" nor "false".
     */
    @Expose
    @SerializedName("hideCallerId")
    public String hideCallerId;

    @Expose
    @SerializedName("hideOwnId")
    public String hideOwnId;

    @Expose
    @SerializedName("enableCallWaiting")
    public String enableCallWaiting;

    @Expose
    @SerializedName("restrictMobileCalls")
    public String restrictMobileCalls;

    @Expose
    @SerializedName("restrictInternationalCalls")
    public String restrictInternationalCalls;

    @Expose
    @SerializedName("restrictPremiumServices")
    public String restrictPremiumServices;

    @Expose
    @SerializedName("enableVoiceMail")
    public String enableVoiceMail;

    /**
     * A flag like the others; followMeNumbers and callFollowMeSequence carry the details that go
     * with it.
     */
    @Expose
    @SerializedName("forwardToMultipleNumbers")
    public String forwardToMultipleNumbers;

    /**
     * One string holding every number, separated by commas, so the text "A,B" names two numbers.
     * Splitting and trimming are left to whoever reads it.
     */
    @Expose
    @SerializedName("followMeNumbers")
    public String followMeNumbers;

    /**
     * Kept as the raw text, so a comparison with "simultaneous" or "sequential" is case-sensitive
     * unless the reader handles case.
     */
    @Expose
    @SerializedName("callFollowMeSequence")
    public String callFollowMeSequence;

    /**
     * Keys 2 to 9 each come as a number field followed by its label field, eight pairs in all,
     * with no list to loop over; handling a key means naming its two fields.
     */
    @Expose
    @SerializedName("speedDial2")
    public String speedDial2;

    /**
     * The label for key 2; it can be null while speedDial2 holds a number, and the reverse, since
     * the two are read independently.
     */
    @Expose
    @SerializedName("speedDial2Label")
    public String speedDial2Label;

    @Expose
    @SerializedName("speedDial3")
    public String speedDial3;

    @Expose
    @SerializedName("speedDial3Label")
    public String speedDial3Label;

    @Expose
    @SerializedName("speedDial4")
    public String speedDial4;

    @Expose
    @SerializedName("speedDial4Label")
    public String speedDial4Label;

    @Expose
    @SerializedName("speedDial5")
    public String speedDial5;

    @Expose
    @SerializedName("speedDial5Label")
    public String speedDial5Label;

    @Expose
    @SerializedName("speedDial6")
    public String speedDial6;

    @Expose
    @SerializedName("speedDial6Label")
    public String speedDial6Label;

    @Expose
    @SerializedName("speedDial7")
    public String speedDial7;

    @Expose
    @SerializedName("speedDial7Label")
    public String speedDial7Label;

    @Expose
    @SerializedName("speedDial8")
    public String speedDial8;

    @Expose
    @SerializedName("speedDial8Label")
    public String speedDial8Label;

    @Expose
    @SerializedName("speedDial9")
    public String speedDial9;

    @Expose
    @SerializedName("speedDial9Label")
    public String speedDial9Label;

    /**
     * Gson can build through this constructor; every field stays null until the JSON supplies a
     * value for it.
     */
    public TelephonyAdditionalService() {
    }

    public String getHideCallerId() {
        return hideCallerId;
    }

    public String getHideOwnId() {
        return hideOwnId;
    }

    public String getEnableCallWaiting() {
        return enableCallWaiting;
    }

    public String getRestrictMobileCalls() {
        return restrictMobileCalls;
    }

    public String getRestrictInternationalCalls() {
        return restrictInternationalCalls;
    }

    public String getRestrictPremiumServices() {
        return restrictPremiumServices;
    }

    public String getEnableVoiceMail() {
        return enableVoiceMail;
    }

    public String getForwardToMultipleNumbers() {
        return forwardToMultipleNumbers;
    }

    public String getFollowMeNumbers() {
        return followMeNumbers;
    }

    public String getCallFollowMeSequence() {
        return callFollowMeSequence;
    }

    /**
     * Speed dial getters return the raw strings with no check that key and label agree, so callers
     * pair them by the digit in the getter name.
     */
    public String getSpeedDial2() {
        return speedDial2;
    }

    public String getSpeedDial2Label() {
        return speedDial2Label;
    }

    public String getSpeedDial3() {
        return speedDial3;
    }

    public String getSpeedDial3Label() {
        return speedDial3Label;
    }

    public String getSpeedDial4() {
        return speedDial4;
    }

    public String getSpeedDial4Label() {
        return speedDial4Label;
    }

    public String getSpeedDial5() {
        return speedDial5;
    }

    public String getSpeedDial5Label() {
        return speedDial5Label;
    }

    public String getSpeedDial6() {
        return speedDial6;
    }

    public String getSpeedDial6Label() {
        return speedDial6Label;
    }

    public String getSpeedDial7() {
        return speedDial7;
    }

    public String getSpeedDial7Label() {
        return speedDial7Label;
    }

    public String getSpeedDial8() {
        return speedDial8;
    }

    public String getSpeedDial8Label() {
        return speedDial8Label;
    }

    public String getSpeedDial9() {
        return speedDial9;
    }

    public String getSpeedDial9Label() {
        return speedDial9Label;
    }
}
