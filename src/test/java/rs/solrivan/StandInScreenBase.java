package rs.solrivan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.SelfCareServer;

/** Base of the TV/phone screen tests: the stand-in server, a stored session, waiting, snackbars. */
public abstract class StandInScreenBase {
    static SelfCareServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SelfCareServer().start(0);
        System.setProperty(App.URL_PROPERTY, server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void signIn(String identity) {
        RuntimeEnvironment.getApplication().getSharedPreferences(App.PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(App.KEY_LOGGED_IN, true).putString(App.KEY_PACKAGE_NUMBER, identity).commit();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.call());
    }

    /** Waits until a snackbar with the string shows in the activity's window. */
    static void waitForSnackbar(android.app.Activity a, int res) throws Exception {
        String text = a.getString(res);
        waitFor(() -> findSnackbar(a.getWindow().getDecorView(), text));
    }

    private static boolean findSnackbar(View view, String text) {
        if (view.getId() == R.id.snackbar_text && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findSnackbar(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
