package rs.solrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.ApiService;
import unnamed.WelcomeFragment;

/** The app starts as the start command starts it, and every request of ApiService builds. */
public class AppStartTest extends StandInScreenBase {

    @Test
    public void newUserSeesMainActivityWithTabsAndWelcome() throws Exception {
        Activity activity = Start.launch(RuntimeEnvironment.getApplication(), "MainActivity", "");
        Start.print(activity);
        assertEquals(5, ((MainActivity) activity).tabContainer.getChildCount());
        assertTrue(((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.main_container) instanceof WelcomeFragment);
    }

    @Test
    public void retrofitAcceptsEveryApiMethod() {
        // validateEagerly parses every method's annotations in create(), and throws on the first bad one.
        new Retrofit.Builder().baseUrl(server.getUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .validateEagerly(true).build().create(ApiService.class);
    }
}
