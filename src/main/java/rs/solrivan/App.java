package rs.solrivan;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rs.solrivan.glide.GlideAppModule;
import unnamed.ApiService;

/**
 * The application: builds the API client and Glide, and keeps the session in SharedPreferences.
 * Sign-in and analytics are services that are not rebuilt here: the session is what a past sign-in
 * stored (keys below), and analytics go to Logcat (stand-in).
 */
public class App extends Application {

    /** Session keys, as a sign-in would store them. */
    public static final String PREFS = "session";
    public static final String KEY_LOGGED_IN = "logged_in";
    public static final String KEY_REGISTERED = "registered";
    public static final String KEY_PACKAGE_NUMBER = "package_number";
    public static final String KEY_PARTNER_NUMBER = "partner_number";
    public static final String KEY_REGISTRATION_EMAIL = "registration_email";
    /** System property that overrides R.string.selfcare_url, the self-care server's base URL. */
    public static final String URL_PROPERTY = "selfcare.url";

    private static App instance;
    private static ApiService api;
    private static OkHttpClient httpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        httpClient = new OkHttpClient();
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty(URL_PROPERTY, getString(R.string.selfcare_url)))
                .client(httpClient)
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);

        // No annotation processor generates Glide's module registry: apply the module by hand.
        GlideBuilder builder = new GlideBuilder();
        new GlideAppModule().applyOptions(this, builder);
        Glide.init(this, builder);
    }

    public static ApiService getApi() {
        return api;
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    private static SharedPreferences prefs() {
        return instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The subscriber identity sent as {identity}. */
    public static String getPackageNumber() {
        return prefs().getString(KEY_PACKAGE_NUMBER, null);
    }

    public static String getPartnerNumber() {
        return prefs().getString(KEY_PARTNER_NUMBER, null);
    }

    public static boolean isLoggedIn() {
        return prefs().getBoolean(KEY_LOGGED_IN, false);
    }

    public static boolean isRegistered() {
        return prefs().getBoolean(KEY_REGISTERED, false);
    }

    /** A confirmed registration: from now on the device's user signs in instead of registering. */
    public static void markRegistered() {
        prefs().edit().putBoolean(KEY_REGISTERED, true).apply();
    }

    /** Starts a signed-out session: identity left from an earlier sign-in is dropped. */
    public static void initSession() {
        prefs().edit().remove(KEY_PACKAGE_NUMBER).remove(KEY_PARTNER_NUMBER).apply();
    }

    /** Logs out; the device stays registered. */
    public static void clearSession() {
        prefs().edit().remove(KEY_LOGGED_IN).remove(KEY_PACKAGE_NUMBER).remove(KEY_PARTNER_NUMBER).apply();
    }

    /** The e-mail of a registration waiting for its confirmation code. */
    public static String getRegistrationEmail() {
        return prefs().getString(KEY_REGISTRATION_EMAIL, null);
    }

    public static void saveRegistrationEmail(String email) {
        prefs().edit().putString(KEY_REGISTRATION_EMAIL, email).apply();
    }

    public static void clearRegistrationEmail() {
        prefs().edit().remove(KEY_REGISTRATION_EMAIL).apply();
    }

    /** Analytics stand-in: the screen view goes to Logcat. */
    public static void logScreen(String name, Map params) {
        Log.i("Analytics", "screen " + name + (params == null ? "" : " " + params));
    }

    /** Analytics stand-in: the event goes to Logcat. */
    public static void logEvent(String name, Map params) {
        Log.i("Analytics", "event " + name + (params == null ? "" : " " + params));
    }
}
