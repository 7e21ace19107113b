/*
 * Checks how TelephonyData turns a TelephonyAdditionalService of string fields into typed flags,
 * forward numbers, a forward order and a speed-dial list, and how all of these survive a Parcel
 * round trip. service() supplies one fixture to both tests. buildObject is called again on the
 * same instance, so later asserts show which fields are overwritten and which keep earlier values.
 */
package rs.solrivan.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelephonyDataTest {

    /**
     * Mixes the flag spellings "TRUE", "yes", "true" and "false", and fills only speed-dial slots
     * 2 and 9, so the asserts can tell which spellings count as true and where each slot lands.
     */
    private static TelephonyAdditionalService service() {
        TelephonyAdditionalService s = new TelephonyAdditionalService();
        s.hideCallerId = "TRUE";
        s.hideOwnId = "yes";
        s.restrictPremiumServices = "true";
        s.forwardToMultipleNumbers = "false";
        s.followMeNumbers = "111, 222";
        s.callFollowMeSequence = "Simultaneous";
        s.speedDial2 = "0601";
        s.speedDial2Label = "Mama";
        s.speedDial9 = "0609";
        return s;
    }

    @Test
    public void buildObjectReadsFlagsNumbersAndNineSpeedDials() {
        TelephonyData data = new TelephonyData();
        data.enableCallWaiting = true;
        data.buildObject(service());
        assertTrue(data.hideCallerId);
        // "yes" does not count as true, while upper-case "TRUE" does.
        assertFalse(data.hideOwnId);
        assertTrue(data.restrictPremiumServices);
        assertTrue(data.enableCallWaiting); // null flag keeps the old value
        // The numbers are split on the comma but not trimmed, so the second keeps its leading
        // space.
        assertEquals(Arrays.asList("111", " 222"), data.forwardNumbers);
        assertTrue(data.forwardToMultipleNumbers); // forced on by the numbers
        // "Simultaneous" gives order "2"; lower-case "sequential" below gives "1", and so does a
        // null sequence.
        assertEquals("2", data.forwardOrder);
        assertEquals(9, data.speedDialItems.size());
        // Slot 1 was never set, so its item has a null number but still takes a place: index i
        // holds slot i + 1, and "0609" lands at index 8.
        assertNull(data.speedDialItems.get(0).getNumber());
        assertEquals("Mama", data.speedDialItems.get(1).getLabel());
        assertEquals("0609", data.speedDialItems.get(8).getNumber());

        TelephonyAdditionalService sequential = service();
        sequential.callFollowMeSequence = "sequential";
        data.buildObject(sequential);
        assertEquals("1", data.forwardOrder);
        // Rebuilding gives nine items again rather than appending nine more to the old list.
        assertEquals(9, data.speedDialItems.size());

        // numbers without a sequence still apply, in the default order
        sequential.callFollowMeSequence = null;
        sequential.hideOwnId = "true";
        data.buildObject(sequential);
        assertTrue(data.hideOwnId);
        assertEquals("1", data.forwardOrder);
    }

    @Test
    public void parcelRoundTripKeepsEveryFieldInOrder() {
        TelephonyData data = new TelephonyData().buildObject(service());
        // Set after buildObject, so the round trip also covers fields the service never supplies.
        data.forwardOnlyWhenBusy = true;
        data.enableVoiceMail = true;
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // Rewinds the parcel so the creator reads from the start; the creator reads fields in the
        // same order writeToParcel wrote them.
        parcel.setDataPosition(0);
        TelephonyData copy = TelephonyData.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertTrue(copy.hideCallerId);
        assertFalse(copy.hideOwnId);
        // enableCallWaiting was never set on this instance, so it arrives as false.
        assertFalse(copy.enableCallWaiting);
        assertTrue(copy.restrictPremiumServices);
        assertTrue(copy.enableVoiceMail);
        assertTrue(copy.forwardToMultipleNumbers);
        assertEquals("2", copy.forwardOrder);
        assertTrue(copy.forwardOnlyWhenBusy);
        assertEquals(data.forwardNumbers, copy.forwardNumbers);
        assertEquals(9, copy.speedDialItems.size());
        assertEquals("0601", copy.speedDialItems.get(1).getNumber());
        assertEquals("Mama", copy.speedDialItems.get(1).getLabel());
        assertEquals("0609", copy.speedDialItems.get(8).getNumber());
    }
}
