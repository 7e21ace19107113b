/*
 * Checks that toString on these enums returns the server's code, which can differ from the
 * constant's name: "not_active" for NOT_ACTIVE_INTERNAL_STATUS, "2" for CAN_BUY.
 */
package rs.solrivan.domain.enums;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnumToStringTest {

    @Test
    public void toStringGivesTheServerCode() {
        assertEquals("not_activated", ETidalStatus.NOT_ACTIVATED.toString());
        assertEquals("not_active", ETidalStatus.NOT_ACTIVE_INTERNAL_STATUS.toString());
        assertEquals("2", EHboMaxStatus.CAN_BUY.toString());
        assertEquals("0", EHboMaxStatus.NO_RIGHT.toString());
        assertEquals("EON_FS", EEonDeviceType.EON_FS.toString());
    }
}
