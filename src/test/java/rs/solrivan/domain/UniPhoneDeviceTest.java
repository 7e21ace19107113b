/*
 * Checks how getDeviceIcon picks a drawable from the platform type string, ignoring case and
 * taking the first matching substring in a fixed order, with a generic icon as the fallback.
 */
package rs.solrivan.domain;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rs.solrivan.R;

@RunWith(RobolectricTestRunner.class)
public class UniPhoneDeviceTest {

    /**
     * Builds a device with only the platform type set, so the icon depends on nothing else.
     */
    private static int icon(String platformType) {
        UniPhoneDevice device = new UniPhoneDevice();
        device.setPlatformType(platformType);
        return device.getDeviceIcon();
    }

    @Test
    public void deviceIconFollowsPlatformTypeInOrder() {
        assertEquals(R.drawable.ic_unifi_android, icon("Android 14"));
        assertEquals(R.drawable.ic_unifi_apple, icon("iOS 17"));
        assertEquals(R.drawable.ic_unifi_apple, icon("macOS"));
        assertEquals(R.drawable.ic_unifi_windows, icon("WINDOWS 11"));
        assertEquals(R.drawable.ic_unifi_apple, icon("Windows Machine")); // "mac" is tested first
        assertEquals(R.drawable.ic_unifi_other, icon("Linux"));
        // Empty and null platform types both fall through to the generic icon instead of failing.
        assertEquals(R.drawable.ic_unifi_other, icon(""));
        assertEquals(R.drawable.ic_unifi_other, icon(null));
    }
}
