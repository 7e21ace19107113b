package unnamed;

import android.content.res.Resources;

/**
 * Screen-size classes of this device, from the smallest screen width.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLargeTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 720;
    }
}
