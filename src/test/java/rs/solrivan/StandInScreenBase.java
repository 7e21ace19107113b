package rs.solrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;

import rs.solrivan.domain.AddOn;
import stubs.AddOnRoutes;
import stubs.SelfCareServer;
import unnamed.StatusPoller;

/**
 * Base of the Robolectric tests against the stand-in server (subclasses inherit the runner): the
 * server, a stored session, waiting for the answers, texts and snackbars in a view tree, and the
 * screens several tests open.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInScreenBase {
    private static final String SNACKBAR_MANAGER = "com.google.android.material.snackbar.SnackbarManager";
    public static SelfCareServer server;

    /** Before App is created for a test: the server comes up and the app's URL points at it. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new SelfCareServer().start(0);
        System.setProperty(App.URL_PROPERTY, server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The session's editor: a stored session is the stand-in for a past sign-in. */
    public static SharedPreferences.Editor session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(App.PREFS, Context.MODE_PRIVATE).edit();
    }

    public static void signIn(String identity) {
        session().putBoolean(App.KEY_LOGGED_IN, true).putString(App.KEY_PACKAGE_NUMBER, identity).commit();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds: at most 5 s of real time (for answers) and,
     * however slow the machine, at least 10 s of the looper's time (for queued snackbars, polls).
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        for (int i = 0; !condition.call() && (i < 100 || System.currentTimeMillis() < deadline); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.call());
    }

    /** Idles the main looper until no request is running, also those the answers start. */
    public static void settle() throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        do {
            while (running() && System.currentTimeMillis() < deadline) Thread.sleep(20);
            idle();
        } while (running() && System.currentTimeMillis() < deadline);
        assertFalse(running());
    }

    private static boolean running() {
        return App.getHttpClient().dispatcher().runningCallsCount() > 0;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Whether a TextView under the view shows the text. */
    public static boolean shows(View view, String text) {
        return find(view, text, View.NO_ID);
    }

    /**
     * Material's SnackbarManager is one for the process and outlives each test (whose looper reset drops
     * the timeouts of the snackbars then showing), and it holds a snackbar that has to wait behind another
     * only by a weak reference, so that one can be collected before its turn: a test leaves none.
     */
    @After
    public void forgetSnackbars() throws Exception {
        for (String record : new String[]{"currentSnackbar", "nextSnackbar"}) {
            snackbarManagerField(record).set(snackbarManager("getInstance"), null);
        }
    }

    /** Waits until a snackbar with the string shows in the activity's window (see dismissSnackbar). */
    public static void waitForSnackbar(Activity a, int res) throws Exception {
        String text = a.getString(res);
        dismissSnackbar(text);
        waitFor(() -> find(a.getWindow().getDecorView(), text, R.id.snackbar_text));
    }

    /**
     * The snackbar that shows, unless it shows the text, goes at once (its manager is told, its view
     * removed), so that one shown after it does not wait behind it.
     */
    public static void dismissSnackbar(String unless) throws Exception {
        Object record = snackbarManagerField("currentSnackbar").get(snackbarManager("getInstance"));
        Object callback = record == null ? null : ((Reference<?>) field(record.getClass(), "callback").get(record)).get();
        if (callback == null) return;
        View bar = ((BaseTransientBottomBar<?>) field(callback.getClass(), "this$0").get(callback)).getView();
        if (bar.getParent() != null && (unless == null || !shows(bar, unless))) {
            snackbarManager("onDismissed", callback);
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
    }

    /** Calls the method of Material's package-private SnackbarManager, on its one instance. */
    private static Object snackbarManager(String name, Object... args) throws Exception {
        for (Method method : Class.forName(SNACKBAR_MANAGER).getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : snackbarManager("getInstance"), args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Field snackbarManagerField(String name) throws Exception {
        return field(Class.forName(SNACKBAR_MANAGER), name);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static boolean find(View view, String text, int id) {
        if (view instanceof TextView && (id == View.NO_ID || view.getId() == id)
                && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text, id)) return true;
            }
        }
        return false;
    }

    /** ModalActivity of the type (with the boolean extra, if one is named), once its requests are answered. */
    public static ActivityController<ModalActivity> openModal(int type, String extra, boolean flag) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModalActivity.class).putExtra("type", type);
        if (extra != null) intent.putExtra(extra, flag);
        ActivityController<ModalActivity> controller = Robolectric.buildActivity(ModalActivity.class, intent).setup();
        settle();
        return controller;
    }

    public static AddOn addOn(String code, String price) {
        AddOn addOn = new AddOn();
        addOn.billingCode = code;
        addOn.billingProductDisplayName = "Paket " + code;
        addOn.listPrice = price;
        addOn.description = "<b>Filmovi</b> i serije";
        addOn.image = "/" + code + ".png";
        return addOn;
    }

    /** Buys the add-on for 1000123: pending until paid on the stand-in, then the next poll reports it. */
    public static void buyAndPay(Activity a, String code) throws Exception {
        a.findViewById(R.id.buyButton).performClick();
        waitForSnackbar(a, R.string.purchase_in_progress_message);
        assertFalse(a.findViewById(R.id.buyButton).isEnabled());
        assertEquals(AddOnRoutes.PENDING, server.addOns.purchaseState("1000123", code));

        assertTrue(server.addOns.completePurchase("1000123", code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StatusPoller.POLL_INTERVAL_MS));
        waitForSnackbar(a, R.string.product_purchased_message);
    }

    /** Buy tapped twice before the answer, then the screen left: the paid purchase reaches no poll of it. */
    public static void buyTwiceAndLeave(ActivityController<? extends Activity> controller, String code) throws Exception {
        Activity a = controller.get();
        a.findViewById(R.id.buyButton).performClick();
        a.findViewById(R.id.buyButton).performClick();
        waitForSnackbar(a, R.string.purchase_in_progress_message);
        controller.pause().stop().destroy();
        dismissSnackbar(null);

        assertTrue(server.addOns.completePurchase(App.getPackageNumber(), code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StatusPoller.POLL_INTERVAL_MS));
        settle();
        assertFalse(shows(a.getWindow().getDecorView(), a.getString(R.string.product_purchased_message)));
    }
}
