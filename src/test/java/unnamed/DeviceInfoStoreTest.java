/*
 * Checks how DeviceInfoStore builds and keeps per-service info from Gson-parsed responses. UniFi
 * info is merged into one object across updates, and EON info is updated in place from devices, a
 * device type and subscriptions. UniPhone info is built anew on each update, and internal devices
 * are split by provisioning type. clear drops the internal response and the UniFi and EON info but
 * keeps the tidal response. Each test uses a fresh store.
 */
package unnamed;

import static org.junit.Assert.*;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import rs.solrivan.domain.*;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoStoreTest {

    private final DeviceInfoStore store = new DeviceInfoStore();

    /**
     * Gson's fromJson on a string parses leniently, so the unquoted names and single-quoted values
     * in these fixtures are accepted.
     */
    private static <T> T json(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    @Test
    public void unifiInfoMergesOnlyNonEmptyValuesAndFormatsQuotas() {
        UnifiDeviceResponse devices = json("{devices: [{}], maxNumOfAllowedDevices: '5'}", UnifiDeviceResponse.class);
        store.updateUnifiInfo(devices, json("{unifiStatus: '1', balance: '2048', quota: '1500', opt: 'TRUE'}", UnifiDataResponse.class));
        UniFiInfo info = store.getUniFiInfo();
        assertTrue(info.isActive() && info.isStatusChangeAllowed());
        // A balance of 2048 gives 2 available megabytes and a quota of 1500 gives 1 granted, so
        // the remainder of the division is dropped.
        assertEquals(2f, info.getAvailableMegabytes(), 0f);
        assertEquals(1f, info.getGrantedMegabytes(), 0f);

        // A null device response, an empty balance and a missing quota leave the earlier values in
        // place, while status "0" and opt "false" overwrite both flags.
        store.updateUnifiInfo(null, json("{unifiStatus: '0', balance: '', opt: 'false'}", UnifiDataResponse.class));
        // The same UniFiInfo object is updated, so a reference taken earlier sees the change.
        assertSame(info, store.getUniFiInfo());
        assertSame(devices.getUniFiDeviceList(), info.getDevices());
        assertEquals(5, info.getAllowedDevicesLimit());
        assertFalse(info.isActive() || info.isStatusChangeAllowed());
        assertEquals(2f, info.getAvailableMegabytes(), 0f);
        assertEquals(1f, info.getGrantedMegabytes(), 0f);
        assertEquals(1024f, DeviceInfoStore.formatQuota("1024"), 0f);
        // formatQuota returns 1024 for "1024", so it does no megabyte conversion itself, and a
        // negative value becomes 0.
        assertEquals(0f, DeviceInfoStore.formatQuota("-5"), 0f);
    }

    @Test
    public void eonSmartTvDevicesWithoutModeAreListedAndModedOnesLowerTheLimit() {
        // Subscriptions alone grant smart-TV rights but leave EON inactive; the mobile limit of 3
        // is the EON_GO subscription's maxDevices.
        store.updateEonInfo(null, null, Arrays.asList(json("{productId: 'EON_FS', maxDevices: '5'}", Subscription.class),
                json("{productId: 'EON_GO', maxDevices: '3'}", Subscription.class)));
        EonInfo info = store.getEonInfo();
        assertTrue(info.hasSmartTvRights() && !info.isActive());
        assertEquals(3, info.getAllowedMobileDevicesLimit());

        EonDevice[] devices = json("[{}, {mode: 'NL'}, {mode: ''}]", EonDevice[].class);
        // The type is matched ignoring case: "eon_fs" counts as the non-linear smart-TV type.
        store.updateEonInfo(Arrays.asList(devices), "eon_fs", null);
        assertTrue(info.isActive() && info.isNonLinearSmartTvType());
        // Devices with no mode or an empty mode are listed as smart TVs; the "NL" device is not,
        // and it lowers the limit from 5 to 4.
        assertEquals(Arrays.asList(devices[0], devices[2]), info.getSmartTvDevices());
        assertEquals(4, info.getAllowedSmartTvDevicesLimit());

        store.updateEonInfo(Arrays.asList(devices), "EON_GO", null);
        // With type EON_GO all three devices count as mobile, while the smart-TV list keeps the
        // two from the previous update.
        assertEquals(3, info.getMobileDevices().size());
        assertEquals(2, info.getSmartTvDevices().size());

        // devices with their subscriptions: the subscription's limit less the moded device, each time
        List<Subscription> fs = Arrays.asList(json("{productId: 'EON_FS', maxDevices: '5'}", Subscription.class));
        store.updateEonInfo(Arrays.asList(devices), "EON_FS", fs);
        store.updateEonInfo(Arrays.asList(devices), "EON_FS", fs);
        // Calling twice shows the limit stays 5 - 1 = 4 and is not lowered again.
        assertEquals(4, info.getAllowedSmartTvDevicesLimit());
    }

    @Test
    public void uniPhoneInfoIsReplacedAndVoicemailNReadsAsOff() {
        store.updateUniPhoneInfo(json("{maxAllowedDevices: '2', voicemail: 'n', timeout: '30'}", UnifonDeviceResponse.class));
        UniPhoneInfo first = store.getUniPhoneInfo();
        // Voicemail "n" reads as off, and the timeout string becomes the number 30.
        assertFalse(first.isVoiceMailActive());
        assertEquals(30, first.getVoiceMailTimeout());

        store.updateUniPhoneInfo(json("{maxAllowedDevices: '2', voicemail: '0641234567', timeout: '30'}", UnifonDeviceResponse.class));
        // Each update builds a new UniPhoneInfo, and a phone number in voicemail turns it on and
        // is kept as the voicemail number.
        assertNotSame(first, store.getUniPhoneInfo());
        assertTrue(store.getUniPhoneInfo().isVoiceMailActive());
        assertEquals("0641234567", store.getUniPhoneInfo().getVoiceMailNumber());
    }

    @Test
    public void internalDevicesAreSortedByProvisioningTypeAndClearKeepsTidal() {
        InternalDeviceResponse response = json("{devices: [{provisioningType: 'INTERNET'}, {provisioningType: 'telephony'},"
                + " {provisioningType: 'd3'}, {provisioningType: 'OTHER'}]}", InternalDeviceResponse.class);
        store.setInternalDeviceResponse(response);
        // Categorising works on the stored response, so it comes after setInternalDeviceResponse.
        // It fills the response's net, tel and video lists, matches "telephony" ignoring case,
        // puts "d3" in the video list, and puts "OTHER" in none of the three.
        store.categorizeInternalDevices();
        assertEquals(response.getInternalDevicesList().subList(0, 1), response.getNetDevices());
        assertEquals(response.getInternalDevicesList().subList(1, 2), response.getTelDevices());
        assertEquals(response.getInternalDevicesList().subList(2, 3), response.getVideoDevices());

        TidalResponse tidal = new TidalResponse();
        store.setTidalResponse(tidal);
        // Both info objects are populated first, so the asserts below show that clear resets each
        // of them.
        store.updateUnifiInfo(null, null);
        store.updateEonInfo(null, null, null);
        store.clear();
        assertNull(store.getInternalDeviceResponse());
        assertNull(store.getUniFiInfo());
        assertNull(store.getEonInfo());
        assertSame(tidal, store.getTidalResponse());
    }
}
