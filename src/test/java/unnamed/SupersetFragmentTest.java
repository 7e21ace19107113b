/*
 * Opens the superset screen through ModalActivity for an eligible and an ineligible subscriber,
 * and checks what each one sees. open() signs a subscriber in, starts the modal with the
 * eligibility extra and returns the SupersetFragment's root view. The eligible test reads the
 * seeded status and history and checks validation of the number field. It then activates a number,
 * confirms the server keeps it as pending, and checks that a second request is refused. The
 * ineligible test checks the banner and the link its button opens.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import rs.solrivan.ModalActivity;
import rs.solrivan.R;
import rs.solrivan.StandInScreenBase;
import rs.solrivan.domain.SupersetInfo;

/** Superset activation of an eligible subscriber, and the banner of an ineligible one. */
public class SupersetFragmentTest extends StandInScreenBase {

    private ModalActivity activity;

    /** The superset screen, as ModalActivity shows it to the subscriber: its root view. */
    private View open(boolean eligible) throws Exception {
        signIn("1000123");
        // The modal is opened with 4 and the flag under extra_superset_eligibility; the fragment
        // is then found in R.id.header_fragment.
        activity = openModal(4, "extra_superset_eligibility", eligible).get();
        return ((SupersetFragment) activity.getSupportFragmentManager().findFragmentById(R.id.header_fragment)).rootView;
    }

    @Test
    public void eligibleSubscriberActivatesANumberThatTheServerKeeps() throws Exception {
        View root = open(true);
        // the latest request (rejected) drives the controls; every request is a history row
        assertEquals(activity.getString(R.string.superset_status, SupersetInfo.getActivationStatus(activity, "REJECTED")),
                text(root, R.id.tv_status));
        ViewGroup history = root.findViewById(R.id.container_history);
        assertEquals(2, history.getChildCount());
        // The second row's info button is hidden, while the first row's button opens an
        // explanation dialog.
        assertEquals(View.GONE, history.getChildAt(1).findViewById(R.id.i_button).getVisibility());
        history.getChildAt(0).findViewById(R.id.i_button).performClick();
        idle();
        // The dialog joins the request's reason and the monthly limit with a blank line.
        assertEquals("The number is not in our network.\n\nOnly one request per month is allowed.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // Dismissed so that later dialog lookups do not find this one.
        ShadowDialog.getLatestDialog().dismiss();

        TextInputLayout inputLayout = root.findViewById(R.id.input_layout_superset_msisdn);
        // Pressing with the number field empty only sets the empty-field error.
        root.findViewById(R.id.layout_button).performClick();
        assertEquals(activity.getString(R.string.error_empty), inputLayout.getError().toString());

        // Turning the switch on enables the number field.
        root.findViewById(R.id.switch_superset).performClick();
        EditText input = root.findViewById(R.id.input_superset_msisdn);
        assertTrue(input.isEnabled());
        input.setText("0645556677");
        root.findViewById(R.id.layout_button).performClick();
        // settle lets the request reach the server and its answer come back before the snackbar is
        // checked.
        settle();
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.success_superset_activation)));
        // Index 0 is the newest request, the one just made.
        Map<String, Object> latest = server.modal.supersetRequests().get(0);
        assertEquals("0645556677", latest.get("msisdn"));
        assertEquals("PENDING", latest.get("status"));

        // a second request while one is pending is refused
        root.findViewById(R.id.layout_button).performClick();
        settle();
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.error_superset_activation)));

        root.findViewById(R.id.button_back).performClick();
        // The back button finishes the modal activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ineligibleSubscriberSeesTheSupersetBanner() throws Exception {
        View root = open(false);
        // The root stays visible to hold the banner, while the content container is hidden.
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.container_content).getVisibility());
        assertEquals("Superset is not available for your package", text(root, R.id.title));
        String body = text(root, R.id.desc);
        assertTrue(body.startsWith("Superset links a second number"));
        // The description is a single line, with no newline in the text.
        assertFalse(body.contains("\n"));
        root.findViewById(R.id.button).performClick();
        // The banner's button starts an activity with the packages link as its data.
        assertEquals("https://solrivan.example/paketi", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
