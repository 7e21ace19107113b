/*
 * Opens SpeedDialActivity with a number and a nine-entry speed dial list, and checks the labels
 * shown. It then edits one key in its dialog and confirms the server stores the edit. Finally it
 * checks that back returns the updated list as the result.
 */
package rs.solrivan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import rs.solrivan.domain.SpeedDialItem;

/** A speed dial key edited in its dialog, saved on the stand-in server and returned. */
public class SpeedDialActivityTest extends StandInScreenBase {

    /**
     * Reads the label TextView that SpeedDialActivity assigns to the key at that index.
     */
    private static String label(Activity a, int index) {
        return text(a, SpeedDialActivity.speedDialLabelIds[index]);
    }

    @Test
    public void anEditedKeyIsSavedShownAndReturned() throws Exception {
        signIn("1000123");
        ArrayList<SpeedDialItem> items = new ArrayList<>();
        items.add(new SpeedDialItem(null, null));
        items.add(new SpeedDialItem("064 111 2222", "Marko"));
        // A key with an empty label shows its number in place of a label, as checked below for
        // index 2.
        items.add(new SpeedDialItem("011 333 4444", ""));
        // Pads indices 3 to 8 with empty keys, so the list holds nine keys in all.
        for (int i = 3; i < 9; i++) items.add(new SpeedDialItem(null, null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeedDialActivity.class)
                .putExtra("arg_number", "011 123 4567").putParcelableArrayListExtra("arg_speed_dial_list", items);
        SpeedDialActivity a = Robolectric.buildActivity(SpeedDialActivity.class, intent).setup().get();
        assertEquals("011 123 4567", text(a, R.id.speed_dial_number));
        assertEquals("Marko", label(a, 1));
        assertEquals("011 333 4444", label(a, 2));

        // Key 4 (index 3): edit and save.
        a.findViewById(R.id.speed_dial_3).performClick();
        // Runs the queued main-looper work so the dialog fragment is attached and its dialog
        // exists.
        idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("SpeedDialActivity")).getDialog();
        ((EditText) dialog.findViewById(R.id.speed_dial_dialog_number)).setText("065 555 1234");
        ((EditText) dialog.findViewById(R.id.speed_dial_dialog_label)).setText("Mama");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label updates only after the save answer arrives, hence the wait before the server
        // check.
        waitFor(() -> "Mama".equals(label(a, 3)));
        // The server numbers keys from 1, so index 3 in the list is key 4.
        assertArrayEquals(new String[]{"065 555 1234", "Mama"}, server.tv.speedDial("011 123 4567", 4));

        a.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The returned list carries the saved number and label at the same index.
        ArrayList<SpeedDialItem> result = shadowOf(a).getResultIntent().getParcelableArrayListExtra("arg_speed_dial_list");
        assertEquals("065 555 1234", result.get(3).getNumber());
        assertEquals("Mama", result.get(3).getLabel());
    }
}
