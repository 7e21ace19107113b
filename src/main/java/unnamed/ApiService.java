/*
 * Declares the Retrofit HTTP endpoints the app calls on its account backend; Retrofit builds the
 * implementation at runtime from the annotations. Most routes start with {domainId} and often
 * subscriber/{identity}, and each placeholder is filled from the @Path argument with the same
 * annotation name. Writes send form-encoded fields, a JSON body made by the registered converter,
 * or one multipart part, and replies are decoded into the domain types. Call results are executed
 * or enqueued by the caller, while Observable results need an RxJava call adapter on the Retrofit
 * instance. The methods share no state, and no call order is imposed here.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rs.solrivan.domain.AppVersion;
import rs.solrivan.domain.Banner;
import rs.solrivan.domain.BillingDocumentResponse;
import rs.solrivan.domain.CallForwardReuest;
import rs.solrivan.domain.CallRecordsResponse;
import rs.solrivan.domain.ChannelsResponse;
import rs.solrivan.domain.ConfirmUrlResponse;
import rs.solrivan.domain.EBillResponse;
import rs.solrivan.domain.EmailInfo;
import rs.solrivan.domain.EmptyBody;
import rs.solrivan.domain.EonResponse;
import rs.solrivan.domain.HboMaxInfo;
import rs.solrivan.domain.InternalDeviceResponse;
import rs.solrivan.domain.InternetUsageItem;
import rs.solrivan.domain.PaymentsResponse;
import rs.solrivan.domain.ProductPackagesResponse;
import rs.solrivan.domain.ProductResponse;
import rs.solrivan.domain.Profile;
import rs.solrivan.domain.ReactivationResponse;
import rs.solrivan.domain.Response;
import rs.solrivan.domain.SaldoResponse;
import rs.solrivan.domain.SetAddonRequest;
import rs.solrivan.domain.SpeedDialRequest;
import rs.solrivan.domain.SupersetInfo;
import rs.solrivan.domain.TelephonyActionRequest;
import rs.solrivan.domain.TelephonyAdditionalServiceResponse;
import rs.solrivan.domain.TelephonyInfoResponse;
import rs.solrivan.domain.TidalPostResponse;
import rs.solrivan.domain.TidalResponse;
import rs.solrivan.domain.UnifiDataResponse;
import rs.solrivan.domain.UnifiDeviceResponse;
import rs.solrivan.domain.UnifonDeviceResponse;
import rs.solrivan.domain.VODPurchaseResponse;
import rs.solrivan.domain.WifiNetworkResponse;

public interface ApiService {
    /**
     * Takes no path, query or body arguments; the converter turns the JSON array reply into a list
     * of InternetUsageItem.
     */
    @GET("internet/history")
    Call<List<InternetUsageItem>> getInternetHistory();

    @POST("superset/deactivate")
    @FormUrlEncoded
    Call<Void> deactivateSuperset(@Field("msisdn") String msisdn);

    /**
     * A null path value makes Retrofit throw while building the request, before anything is sent.
     */
    @GET("{domainId}/subscriber/{identity}/payment/customerurl")
    Call<ConfirmUrlResponse> getCustomerUrl(@Path("domainId") String domainId, @Path("identity") String identity);

    /**
     * The password goes in the form body, not in the URL.
     */
    @POST("{domainId}/subscriber/{identity}/payment/unlink")
    @FormUrlEncoded
    Call<Void> unlinkAccount(@Path("domainId") String domainId, @Path("identity") String identity, @Field("password") String password);

    /**
     * Account-level route: it has no subscriber identity, only the domain and the two form fields.
     */
    @POST("{domainId}/account/code")
    @FormUrlEncoded
    Call<Void> sendAccountCode(@Path("domainId") String domainId, @Field("webDomain") String webDomain, @Field("email") String email);

    /**
     * The int quota is written as decimal text; for example 500 becomes mailQuota=500.
     */
    @PUT("{domainId}/subscriber/{identity}/email/{username}/change_quota")
    @FormUrlEncoded
    Call<Void> changeEmailQuota(@Path("domainId") String domainId, @Path("identity") String identity, @Path("username") String username, @Field("mailQuota") int mailQuota);

    @POST("{domainId}/subscriber/{identity}/ebill")
    @FormUrlEncoded
    Call<Void> requestEbill(@Path("domainId") String domainId, @Path("identity") String identity, @Field("webdomain") String webDomain, @Field("email") String email);

    /**
     * Year and month are strings, so the caller decides their format, such as sending March as 3
     * or as 03.
     */
    @POST("{domainId}/subscriber/{identity}/bill")
    @FormUrlEncoded
    Call<Void> requestBill(@Path("domainId") String domainId, @Path("identity") String identity, @Field("year") String year, @Field("month") String month, @Field("email") String email);

    /**
     * The device id goes in the path; the new SSID, instance id and password go in the body.
     */
    @POST("{domainId}/subscriber/{identity}/device/{deviceId}/wifi")
    @FormUrlEncoded
    Call<Void> changeWifi(@Path("domainId") String domainId, @Path("identity") String identity, @Path("deviceId") String deviceId, @Field("ssidNew") String ssidNew, @Field("instanceId") String instanceId, @Field("password") String password);

    /**
     * emailQuota is a string here, unlike the int mailQuota of changeEmailQuota.
     */
    @POST("{domainId}/subscriber/{identity}/email/create")
    @FormUrlEncoded
    Call<Void> createEmail(@Path("domainId") String domainId, @Path("identity") String identity, @Field("username") String username, @Field("password") String password, @Field("firstName") String firstName, @Field("lastName") String lastName, @Field("emailQuota") String emailQuota, @Field("partnerNo") String partnerNo);

    /**
     * isMobile is written as true or false, and Retrofit leaves any null String field out of the
     * form.
     */
    @POST("{domainId}/account/registration")
    @FormUrlEncoded
    Call<Void> register(@Path("domainId") String domainId, @Field("customerId") String customerId, @Field("contractNo") String contractNo, @Field("username") String username, @Field("password") String password, @Field("emailNotify") String emailNotify, @Field("smsNotify") String smsNotify, @Field("clientIpAddress") String clientIpAddress, @Field("operator") String operator, @Field("isMobile") boolean isMobile, @Field("webDomain") String webDomain);

    /**
     * The converter serializes the raw HashMap as a JSON object from whatever keys the caller puts
     * in it. The Java parameter uniqueId binds to {uniqueID} through the annotation text, so the
     * placeholder and the annotation must stay spelled alike.
     */
    @POST("{domainId}/subscriber/{identity}/devices/{uniqueID}/reset")
    Call<Void> resetDevice(@Path("domainId") String domainId, @Path("identity") String identity, @Path("uniqueID") String uniqueId, @Body HashMap body);

    /**
     * The CallForwardReuest body is converted to JSON, and the reply is decoded into the shared
     * Response type that many writes below also return.
     */
    @PUT("{domainId}/subscriber/{identity}/telephony/{position}/forward")
    Call<Response> forwardCalls(@Path("domainId") String domainId, @Path("identity") String identity, @Path("position") String position, @Body CallForwardReuest callForwardReuest);

    /**
     * This POST passes an EmptyBody, so the request body is whatever the converter produces for
     * that object, not a missing body.
     */
    @POST("{domainId}/subscriber/{identity}/email/{username}/remove")
    Call<Response> removeEmail(@Path("domainId") String domainId, @Path("identity") String identity, @Path("username") String username, @Body EmptyBody emptyBody);

    /**
     * The action segment selects the operation, and the route accepts any action string the caller
     * supplies.
     */
    @PUT("{domainId}/subscriber/{identity}/set/{action}/bp")
    Call<Response> setAddon(@Path("domainId") String domainId, @Path("identity") String identity, @Path("action") String action, @Body SetAddonRequest setAddonRequest);

    /**
     * Works like setAddon: the action comes from the path and the details come from a
     * TelephonyActionRequest body.
     */
    @PUT("{domainId}/subscriber/{identity}/telephony/{action}")
    Call<Response> telephonyAction(@Path("domainId") String domainId, @Path("identity") String identity, @Path("action") String action, @Body TelephonyActionRequest telephonyActionRequest);

    /**
     * voiceMail is sent as true or false, and timeToWait is sent as a decimal integer under the
     * wire key timetowait.
     */
    @PUT("{domainId}/subscriber/{identity}/unifon/voiceMail")
    @FormUrlEncoded
    Call<Response> setVoiceMail(@Path("domainId") String domainId, @Path("identity") String identity, @Field("phone_number") String phoneNumber, @Field("voiceMail") boolean voiceMail, @Field("timetowait") int timeToWait);

    /**
     * Like resetDevice, the body is a HashMap built by the caller and serialized as JSON.
     */
    @PUT("{domainId}/subscriber/{identity}/unifi/optInOut")
    Call<Response> setUnifiOptInOut(@Path("domainId") String domainId, @Path("identity") String identity, @Body HashMap body);

    /**
     * Uses the same EmptyBody pattern as removeEmail.
     */
    @POST("{domainId}/subscriber/{identity}/reactivation")
    Call<Response> reactivate(@Path("domainId") String domainId, @Path("identity") String identity, @Body EmptyBody emptyBody);

    @PUT("{domainId}/subscriber/{identity}/telephony/speed_dial")
    Call<Void> setSpeedDial(@Path("domainId") String domainId, @Path("identity") String identity, @Body SpeedDialRequest speedDialRequest);

    /**
     * The number field is typed boolean, so it is sent as true or false; forward carries the
     * string value.
     */
    @PUT("{domainId}/subscriber/{identity}/unifon/forward")
    @FormUrlEncoded
    Call<Response> setUnifonForward(@Path("domainId") String domainId, @Path("identity") String identity, @Field("number") boolean number, @Field("forward") String forward);

    /**
     * The Java name insertOperator maps to the wire key insertOperater. The server sees only the
     * annotation text, so renaming the parameter changes nothing, but editing the annotation
     * changes the request.
     */
    @PUT("{domainId}/account/{identity}/update_account")
    @FormUrlEncoded
    Call<Void> updateAccount(@Path("domainId") String domainId, @Path("identity") String identity, @Field("isMobile") boolean isMobile, @Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword, @Field("newEmailNotify") String newEmailNotify, @Field("newSmsNotify") String newSmsNotify, @Field("insertIpAddress") String insertIpAddress, @Field("insertOperater") String insertOperator);

    /**
     * The part name has a quoted filename appended to it, so the Content-Disposition header of the
     * part also carries filename image.jpg. The RequestBody supplies the bytes and content type,
     * and the JSON reply is decoded into a string-to-string map.
     */
    @POST("user/avatar")
    @Multipart
    Call<Map<String, String>> uploadAvatar(@Part("file\"; filename=\"image.jpg\" ") RequestBody requestBody);

    /**
     * The absolute URL replaces the base URL for this request only, and the converter parses the
     * fetched body into AppVersion.
     */
    @GET("https://provider.example/BinaryFiles/android-version.txt")
    Call<AppVersion> getAppVersion();

    /**
     * Counterpart of deactivateSuperset, with the same msisdn field and a different path.
     */
    @POST("superset/activate")
    @FormUrlEncoded
    Call<Void> activateSuperset(@Field("msisdn") String msisdn);

    /**
     * This DELETE sends no body; all three identifiers are in the path.
     */
    @DELETE("{domainId}/subscriber/{identity}/devices/{deviceId}/eon")
    Call<Response> deleteEon(@Path("domainId") String domainId, @Path("identity") String identity, @Path("deviceId") String deviceId);

    @PUT("{domainId}/subscriber/{identity}/devices/unifon")
    @FormUrlEncoded
    Call<Response> addUnifon(@Path("domainId") String domainId, @Path("identity") String identity, @Field("phone") String phone, @Field("name") String name);

    @PUT("{domainId}/subscriber/{identity}/contact_info")
    @FormUrlEncoded
    Call<Void> updateContactInfo(@Path("domainId") String domainId, @Path("identity") String identity, @Field("mobTelephone") String mobTelephone, @Field("homeTelephone") String homeTelephone, @Field("eMail") String email);

    /**
     * The header asks caches to reuse the reply for up to 120 seconds, and an OkHttp cache decides
     * whether that happens. The Observable is cold, so the request starts on subscription rather
     * than when the method is called.
     */
    @Headers({"Cache-Control: max-age=120"})
    @GET("{domainId}/subscriber/{identity}/household/eon")
    Observable<EonResponse> getHouseholdEon(@Path("domainId") String domainId, @Path("identity") String identity);

    @GET("superset/requests")
    Call<List<SupersetInfo>> getSupersetRequests();

    /**
     * Parameters come as identity and then domainId, the reverse of most methods. Binding by
     * annotation name keeps the URL right, but callers must pass the arguments in this order.
     */
    @GET("{domainId}/subscriber/{identity}/ebill")
    Call<EBillResponse> getEbill(@Path("identity") String identity, @Path("domainId") String domainId);

    @POST("{domainId}/subscriber/{identity}/tidal")
    @FormUrlEncoded
    Call<TidalPostResponse> postTidal(@Path("domainId") String domainId, @Path("identity") String identity, @Field("bpCode") String bpCode);

    @PUT("{domainId}/subscriber/{identity}/ebill")
    @FormUrlEncoded
    Call<Void> updateEbill(@Path("domainId") String domainId, @Path("identity") String identity, @Field("webdomain") String webDomain, @Field("email") String email);

    @GET("{domainId}/subscriber/{identity}/telephony/{position}/history")
    Call<CallRecordsResponse> getCallHistory(@Path("domainId") String domainId, @Path("identity") String identity, @Path("position") String position, @Query("year") String year, @Query("month") String month);

    @GET("{domainId}/subscriber/{identity}/tidal")
    Call<TidalResponse> getTidal(@Path("domainId") String domainId, @Path("identity") String identity);

    @POST("{domainId}/subscriber/{identity}/devices/eon/smartTV")
    @FormUrlEncoded
    Call<Response> confirmSmartTv(@Path("domainId") String domainId, @Path("identity") String identity, @Field("otpCode") String otpCode);

    @PUT("{domainId}/subscriber/{identity}/email/{username}/change_password")
    @FormUrlEncoded
    Call<Void> changePassword(@Path("domainId") String domainId, @Path("identity") String identity, @Path("username") String username, @Field("password") String password);

    @GET("{domainId}/subscriber/{identity}/telephony/balance")
    Call<TelephonyInfoResponse> getTelephonyBalance(@Path("domainId") String domainId, @Path("identity") String identity);

    @POST("{domainId}/subscriber/{identity}/slip")
    @FormUrlEncoded
    Call<Void> sendSlip(@Path("domainId") String domainId, @Path("identity") String identity, @Field("email") String email);

    /**
     * The dates travel as query strings in whatever format the caller chooses.
     */
    @GET("{domainId}/subscriber/{identity}/vod/vodpurchase")
    Call<VODPurchaseResponse> getVodPurchases(@Path("domainId") String domainId, @Path("identity") String identity, @Query("startDate") String startDate, @Query("endDate") String endDate);

    /**
     * Uses the same reversed identity-then-domainId order as getEbill.
     */
    @GET("{domainId}/subscriber/{identity}/billing_documents")
    Call<BillingDocumentResponse> getBillingDocuments(@Path("identity") String identity, @Path("domainId") String domainId);

    /**
     * addUnifon sends the number as a form field, but deletion takes it from the path.
     */
    @DELETE("{domainId}/subscriber/{identity}/devices/{number}/unifon")
    Call<Response> deleteUnifon(@Path("domainId") String domainId, @Path("identity") String identity, @Path("number") String number);

    @PUT("{domainId}/subscriber/{identity}/devices/eon/rename")
    @FormUrlEncoded
    Call<Response> renameEonDevice(@Path("domainId") String domainId, @Path("identity") String identity, @Field("deviceId") String deviceId, @Field("deviceName") String deviceName);

    /**
     * Call form of the saldo request; getSaldoCached requests the same path with an Observable
     * result.
     */
    @GET("{domainId}/subscriber/{identity}/saldo")
    Call<SaldoResponse> getSaldo(@Path("domainId") String domainId, @Path("identity") String identity);

    @GET("{domainId}/subscriber/{identity}/telephony/{position}/additional_services")
    Call<TelephonyAdditionalServiceResponse> getAdditionalServices(@Path("domainId") String domainId, @Path("identity") String identity, @Path("position") String position);

    @PUT("{domainId}/subscriber/{identity}/devices/unifi")
    @FormUrlEncoded
    Call<Response> addUnifi(@Path("domainId") String domainId, @Path("identity") String identity, @Field("mac") String mac, @Field("name") String name);

    @GET("{domainId}/subscriber/{identity}/hboGo")
    Call<HboMaxInfo> getHboMax(@Path("domainId") String domainId, @Path("identity") String identity);

    /**
     * deviceId and pin go in the form body, not the path.
     */
    @POST("{domainId}/subscriber/{identity}/d3/pin")
    @FormUrlEncoded
    Call<Void> setD3Pin(@Path("domainId") String domainId, @Path("identity") String identity, @Field("deviceId") String deviceId, @Field("pin") String pin);

    /**
     * Nothing is sent until the Observable is subscribed.
     */
    @GET("{domainId}/subscriber/{identity}/devices/eon/{productId}/product")
    Observable<ProductResponse> getEonProduct(@Path("domainId") String domainId, @Path("identity") String identity, @Path("productId") String productId);

    /**
     * addUnifi sends the MAC as a form field, but here it is a path segment.
     */
    @DELETE("{domainId}/subscriber/{identity}/devices/{mac}/unifi")
    Call<Response> deleteUnifi(@Path("domainId") String domainId, @Path("identity") String identity, @Path("mac") String mac);

    @GET("{domainId}/subscriber/{identity}/devices/internal")
    Observable<InternalDeviceResponse> getInternalDevices(@Path("domainId") String domainId, @Path("identity") String identity);

    @GET("{domainId}/subscriber/{identity}/device/{deviceId}/wifi")
    Call<WifiNetworkResponse> getWifiNetwork(@Path("domainId") String domainId, @Path("identity") String identity, @Path("deviceId") String deviceId);

    @GET("{domainId}/subscriber/{identity}/devices/unifi")
    Observable<UnifiDeviceResponse> getUnifiDevices(@Path("domainId") String domainId, @Path("identity") String identity);

    @GET("{domainId}/subscriber/{identity}/email/email_info")
    Call<EmailInfo> getEmailInfo(@Path("domainId") String domainId, @Path("identity") String identity);

    /**
     * Account-level route with no identity; the form key is eMail with a capital M, as in
     * updateContactInfo.
     */
    @POST("{domainId}/account/forgotten_password")
    @FormUrlEncoded
    Call<Void> forgottenPassword(@Path("domainId") String domainId, @Field("eMail") String email, @Field("webDomain") String webDomain);

    @GET("{domainId}/subscriber/{identity}/profil")
    Call<Profile> getProfile(@Path("domainId") String domainId, @Path("identity") String identity);

    /**
     * The token takes the place of the identity segment, and mobileCode goes in the body.
     */
    @PUT("{domainId}/account/{token}/confirm")
    @FormUrlEncoded
    Call<Void> confirmAccount(@Path("domainId") String domainId, @Path("token") String token, @Field("mobileCode") String mobileCode);

    /**
     * Removal counterpart of requestEbill and updateEbill on the same path; it sends no body.
     */
    @DELETE("{domainId}/subscriber/{identity}/ebill")
    Call<Void> deleteEbill(@Path("domainId") String domainId, @Path("identity") String identity);

    @GET("{domainId}/subscriber/{identity}/d3/{packageId}/channels")
    Call<ChannelsResponse> getChannels(@Path("domainId") String domainId, @Path("identity") String identity, @Path("packageId") String packageId);

    @GET("{domainId}/subscriber/{identity}/product_packages")
    Observable<ProductPackagesResponse> getProductPackages(@Path("domainId") String domainId, @Path("identity") String identity);

    /**
     * Uses the same reversed identity-then-domainId order as getEbill.
     */
    @GET("{domainId}/subscriber/{identity}/payments")
    Call<PaymentsResponse> getPayments(@Path("identity") String identity, @Path("domainId") String domainId);

    /**
     * Same path as getSaldo; only the return type differs, and the method adds no header or cache
     * setting of its own.
     */
    @GET("{domainId}/subscriber/{identity}/saldo")
    Observable<SaldoResponse> getSaldoCached(@Path("domainId") String domainId, @Path("identity") String identity);

    @GET("{domainId}/subscriber/{identity}/unifi")
    Call<UnifiDataResponse> getUnifiData(@Path("domainId") String domainId, @Path("identity") String identity);

    /**
     * BannerFragment.loadBanner calls this with a fixed domain id and the banner id.
     */
    @GET("{domainId}/bannermob/{id}")
    Call<Banner> getBanner(@Path("domainId") String domainId, @Path("id") String id);

    /**
     * Same path as getUnifiData, returned as an Observable.
     */
    @GET("{domainId}/subscriber/{identity}/unifi")
    Observable<UnifiDataResponse> getUnifiDataCached(@Path("domainId") String domainId, @Path("identity") String identity);

    @GET("{domainId}/subscriber/{identity}/reactivation")
    Call<ReactivationResponse> getReactivation(@Path("domainId") String domainId, @Path("identity") String identity);

    @GET("{domainId}/subscriber/{identity}/devices/unifon")
    Observable<UnifonDeviceResponse> getUnifonDevicesCached(@Path("domainId") String domainId, @Path("identity") String identity);
}
