/*
 * Holds one shared set of account device data and turns string-valued service responses into the
 * UniFi, UniPhone and Eon info objects that screens read back through the getters. The update
 * methods parse response strings into numbers and flags. The internal device response is split
 * into internet, telephony and D3 lists as soon as it is set. clear drops the stored objects. The
 * fields are public and plain, so callers going through INSTANCE share and can change one state.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import rs.solrivan.domain.EonDevice;
import rs.solrivan.domain.EonInfo;
import rs.solrivan.domain.InternalDevice;
import rs.solrivan.domain.InternalDeviceResponse;
import rs.solrivan.domain.ProductResponse;
import rs.solrivan.domain.Subscription;
import rs.solrivan.domain.TidalResponse;
import rs.solrivan.domain.UniFiInfo;
import rs.solrivan.domain.UniPhoneInfo;
import rs.solrivan.domain.UnifiDataResponse;
import rs.solrivan.domain.UnifiDeviceResponse;
import rs.solrivan.domain.UnifonDeviceResponse;
import rs.solrivan.domain.enums.EEonDeviceType;

public class DeviceInfoStore {

    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static final DeviceInfoStore INSTANCE = new DeviceInfoStore();
    public UniFiInfo uniFiInfo;
    public UniPhoneInfo uniPhoneInfo;
    public EonInfo eonInfo;

    public InternalDeviceResponse internalDeviceResponse;

    public TidalResponse tidalResponse;

    /**
     * Parses the string as a whole number, clamps negatives to 0 and divides values above 1024 by
     * 1024 with integer division, so "-5" gives 0, "1024" stays 1024, "1500" gives 1 and "2048"
     * gives 2. A non-numeric string makes Integer.valueOf throw NumberFormatException.
     */
    public static float formatQuota(String quota) {
        int result = Integer.valueOf(quota);
        result = result < 0 ? 0 : result;
        if (result > 1024) {
            result = result / 1024;
        }

        return result;
    }

    public static DeviceInfoStore getInstance() {
        return INSTANCE;
    }

    public void handleProductResponse(ProductResponse productResponse) {

    }

    public void setTidalResponse(TidalResponse tidalResponse) {
        this.tidalResponse = tidalResponse;
    }

    public void setUniFiInfo(UniFiInfo uniFiInfo) {
        this.uniFiInfo = uniFiInfo;
    }

    public void setUniPhoneInfo(UniPhoneInfo uniPhoneInfo) {
        this.uniPhoneInfo = uniPhoneInfo;
    }

    public void handleUnifiDeviceResponse(UnifiDeviceResponse unifiDeviceResponse) {

    }

    /**
     * Creates uniFiInfo on first use, then overwrites a field only when the matching response
     * value is present and non-empty, so missing values keep what an earlier call stored. Either
     * response may be null and is then skipped.
     */
    public void updateUnifiInfo(UnifiDeviceResponse unifiDeviceResponse, UnifiDataResponse unifiDataResponse) {
        if (uniFiInfo == null) {
            uniFiInfo = new UniFiInfo();
        }
        if (unifiDeviceResponse != null) {
            uniFiInfo.setDevices(unifiDeviceResponse.getUniFiDeviceList());
            if (unifiDeviceResponse.getMaxNumOfAllowedDevices() != null && !TextUtils.isEmpty(unifiDeviceResponse.getMaxNumOfAllowedDevices())) {
                // The maximum must be a decimal integer string, or Integer.valueOf throws.
                uniFiInfo.setAllowedDevicesLimit(Integer.valueOf(unifiDeviceResponse.getMaxNumOfAllowedDevices()));
            }
        }

        if (unifiDataResponse != null) {
            if (unifiDataResponse.getUnifiStatus() != null && !TextUtils.isEmpty(unifiDataResponse.getUnifiStatus())) {
                // Only the status "1" marks UniFi active; any other non-empty value marks it
                // inactive.
                uniFiInfo.setActive(unifiDataResponse.getUnifiStatus().equalsIgnoreCase("1"));
            }

            if (unifiDataResponse.getBalance() != null && !TextUtils.isEmpty(unifiDataResponse.getBalance())) {
                // Balance and quota both go through formatQuota, so they share its clamping and
                // 1024 scaling.
                uniFiInfo.setAvailableMegabytes(formatQuota(unifiDataResponse.getBalance()));
            }

            if (unifiDataResponse.getQuota() != null && !TextUtils.isEmpty(unifiDataResponse.getQuota())) {
                uniFiInfo.setGrantedMegabytes(formatQuota(unifiDataResponse.getQuota()));
            }

            if (unifiDataResponse.getOpt() != null && !TextUtils.isEmpty(unifiDataResponse.getOpt())) {
                // Status change is allowed only when opt reads "true" in any letter case.
                uniFiInfo.setStatusChangeAllowed(unifiDataResponse.getOpt().equalsIgnoreCase("true"));
            }

        }
    }

    /**
     * Creates eonInfo on first use. When several subscriptions fall in the same group, the last
     * one in the list sets that limit. Each product id must be non-null and each max device count
     * a numeric string.
     */
    public void updateEonInfo(List<EonDevice> smartTvDevicesList, String activationType, List<Subscription> subscriptionList) {
        if (eonInfo == null) {
            eonInfo = new EonInfo();
        }

        if (subscriptionList != null) {
            for (Subscription subscription : subscriptionList) {
                // A product id equal to the EON_FS name grants smart TV rights and sets the smart
                // TV limit; every other product sets the mobile limit.
                if (subscription.getProductId().equalsIgnoreCase(EEonDeviceType.EON_FS.toString())) {
                    eonInfo.setHasSmartTvRights(true);
                    eonInfo.setAllowedSmartTvDevicesLimit(Integer.valueOf(subscription.getMaxDevices()));
                } else {
                    eonInfo.setAllowedMobileDevicesLimit(Integer.valueOf(subscription.getMaxDevices()));
                }
            }
        }

        if (smartTvDevicesList != null) {
            // A non-null device list, even an empty one, marks Eon active; activationType must
            // then be non-null because it is compared right away.
            eonInfo.setActive(true);
            if (activationType.equalsIgnoreCase(EEonDeviceType.EON_FS.toString())) {
                // The smart TV list is replaced on each call, so devices from earlier calls are
                // not kept.
                eonInfo.setSmartTvDevices(new ArrayList<EonDevice>());
                List<EonDevice> nonLinearDevicesList = new ArrayList<>();
                for (EonDevice device : smartTvDevicesList) {
                    // A device with a non-empty mode is only counted for the limit reduction
                    // below; a device with a null or empty mode is stored as a smart TV device and
                    // sets the non-linear flag.
                    if (device.getMode() != null && !device.getMode().equalsIgnoreCase("")) {
                        nonLinearDevicesList.add(device);
                        continue;
                    }
                    eonInfo.setNonLinearSmartTvType(true);
                    eonInfo.getSmartTvDevices().add(device);
                }
                // Lowers the smart TV limit by the number of devices that have a mode, for example
                // 5 - 2 = 3. It is skipped while the limit is 0. The subscriptions above set the
                // limit first; without them the limit read here comes from an earlier call.
                if (eonInfo.getAllowedSmartTvDevicesLimit() != 0) {
                    int allowedDevicesLimit = eonInfo.getAllowedSmartTvDevicesLimit();
                    eonInfo.setAllowedSmartTvDevicesLimit(allowedDevicesLimit - nonLinearDevicesList.size());
                }

            } else {
                // For any other activation type the whole list is stored as mobile devices,
                // unfiltered.
                eonInfo.setMobileDevices(smartTvDevicesList);
            }
        }
    }


    public void setEonInfo(EonInfo eonInfo) {
        this.eonInfo = eonInfo;
    }

    /**
     * Replaces uniPhoneInfo with a fresh object on every call. Each field read from the response
     * must be non-null, and the maximum and timeout must be integer strings. Voicemail "N" in any
     * case turns voicemail off; any other value turns it on and is also stored as the voicemail
     * number.
     */
    public void updateUniPhoneInfo(UnifonDeviceResponse unifonDeviceResponse) {
        uniPhoneInfo = new UniPhoneInfo();
        uniPhoneInfo.setDevices(unifonDeviceResponse.getUniphoneDeviceList());
        uniPhoneInfo.setMaximumAllowedDevices(Integer.valueOf(unifonDeviceResponse.getMaxAllowedDevices()));
        uniPhoneInfo.setVoiceMailActive(!unifonDeviceResponse.getVoicemail().equalsIgnoreCase("N"));
        uniPhoneInfo.setVoiceMailTimeout(Integer.parseInt(unifonDeviceResponse.getTimeout()));
        uniPhoneInfo.setVoiceMailNumber(unifonDeviceResponse.getVoicemail());
        setUniPhoneInfo(uniPhoneInfo);
    }

    /**
     * Drops the internal device response and the UniFi, UniPhone and Eon info objects, while
     * tidalResponse keeps its value. updateUnifiInfo and updateEonInfo rebuild their objects on
     * their next call, and updateUniPhoneInfo always does.
     */
    public void clear() {
        internalDeviceResponse = null;
        clearUniPhoneResponse(null);
        handleUnifiDeviceResponse(null);
        handleProductResponse(null);
        clearProductResponse(null);
        setEonInfo(null);
        setUniFiInfo(null);
        setUniPhoneInfo(null);
    }

    /**
     * Categorizes right away, so the argument must be non-null and the getters afterwards return
     * the split lists.
     */
    public void setInternalDeviceResponse(InternalDeviceResponse internalDeviceResponse) {
        this.internalDeviceResponse = internalDeviceResponse;
        categorizeInternalDevices();

    }

    /**
     * Starts the three lists empty on every call, so calling it again does not duplicate entries.
     * Types are compared ignoring case, and a device lands in at most one list. A device of any
     * other type stays only in the full list. Each device needs a non-null provisioning type.
     */
    public final void categorizeInternalDevices() {
        internalDeviceResponse.setNetDevices(new ArrayList<InternalDevice>());
        internalDeviceResponse.setTelDevices(new ArrayList<InternalDevice>());
        internalDeviceResponse.setVideoDevices(new ArrayList<InternalDevice>());

        for (InternalDevice device : internalDeviceResponse.getInternalDevicesList()){
            if (device.getProvisioningType().equalsIgnoreCase("INTERNET")){
                internalDeviceResponse.getNetDevices().add(device);
            }
            if (device.getProvisioningType().equalsIgnoreCase("TELEPHONY")){
                internalDeviceResponse.getTelDevices().add(device);
            }
            if (device.getProvisioningType().equalsIgnoreCase("D3")){
                internalDeviceResponse.getVideoDevices().add(device);
            }
        }

    }

    public void clearUniPhoneResponse(UnifonDeviceResponse unifonDeviceResponse) {

    }

    public void clearProductResponse(ProductResponse productResponse){

    }

    public EonInfo getEonInfo() {
        return eonInfo;
    }

    public InternalDeviceResponse getInternalDeviceResponse() {
        return internalDeviceResponse;
    }

    public TidalResponse getTidalResponse() {
        return tidalResponse;
    }

    public UniPhoneInfo getUniPhoneInfo() {
        return uniPhoneInfo;
    }

    public UniFiInfo getUniFiInfo() {
        return uniFiInfo;
    }

}
