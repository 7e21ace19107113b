package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import rs.solrivan.App;
import rs.solrivan.ModalActivity;
import rs.solrivan.ModalActivityTest;
import rs.solrivan.R;
import rs.solrivan.domain.SupersetInfo;
import stubs.SelfCareServer;

/** Issue 10: superset activation of an eligible subscriber, and the banner of an ineligible one. */
@RunWith(RobolectricTestRunner.class)
public class SupersetFragmentTest {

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

    @Before
    public void signIn() {
        ModalActivityTest.signIn("1000123");
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void eligibleSubscriberActivatesANumberThatTheServerKeeps() throws Exception {
        ModalActivity activity = ModalActivityTest.open(4, "extra_superset_eligibility", true).get();
        View root = ((SupersetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.header_fragment)).rootView;
        // the latest request (rejected) drives the controls; every request is a history row
        assertEquals(activity.getString(R.string.superset_status, SupersetInfo.getActivationStatus(activity, "REJECTED")),
                ((TextView) root.findViewById(R.id.tv_status)).getText().toString());
        ViewGroup history = root.findViewById(R.id.container_history);
        assertEquals(2, history.getChildCount());
        assertEquals(View.GONE, history.getChildAt(1).findViewById(R.id.i_button).getVisibility());
        history.getChildAt(0).findViewById(R.id.i_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("The number is not in our network.\n\nOnly one request per month is allowed.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        TextInputLayout inputLayout = root.findViewById(R.id.input_layout_superset_msisdn);
        root.findViewById(R.id.layout_button).performClick();
        assertEquals(activity.getString(R.string.error_empty), inputLayout.getError().toString());

        root.findViewById(R.id.switch_superset).performClick();
        EditText input = root.findViewById(R.id.input_superset_msisdn);
        assertTrue(input.isEnabled());
        input.setText("0645556677");
        root.findViewById(R.id.layout_button).performClick();
        ModalActivityTest.settle();
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.success_superset_activation)));
        Map<String, Object> latest = server.modal.supersetRequests().get(0);
        assertEquals("0645556677", latest.get("msisdn"));
        assertEquals("PENDING", latest.get("status"));

        // a second request while one is pending is refused
        root.findViewById(R.id.layout_button).performClick();
        ModalActivityTest.settle();
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.error_superset_activation)));

        root.findViewById(R.id.button_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ineligibleSubscriberSeesTheSupersetBanner() throws Exception {
        ModalActivity activity = ModalActivityTest.open(4, "extra_superset_eligibility", false).get();
        View root = ((SupersetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.header_fragment)).rootView;
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.container_content).getVisibility());
        assertEquals("Superset is not available for your package", ((TextView) root.findViewById(R.id.title)).getText().toString());
        String body = ((TextView) root.findViewById(R.id.desc)).getText().toString();
        assertTrue(body.startsWith("Superset links a second number"));
        assertFalse(body.contains("\n"));
        root.findViewById(R.id.button).performClick();
        assertEquals("https://solrivan.example/paketi", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
