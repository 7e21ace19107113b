/*
 * Shows an edit dialog for one speed dial position, pre-filled from the item given to newInstance.
 * On save it posts a SpeedDialRequest built from the line number, the position and the entered
 * number and label. The factory's values live in the fragment's argument bundle, so onCreateDialog
 * reads them from there rather than from fields. A rejected answer shows a request-failed message
 * in the activity's content view, and a network failure shows the error there.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rs.solrivan.App;
import rs.solrivan.R;
import rs.solrivan.SpeedDialActivity;
import rs.solrivan.domain.SpeedDialItem;
import rs.solrivan.domain.SpeedDialRequest;

/**
 * Edits the number and label of speed dial key position (2 to 9) of the phone line number. Save
 * sends them through setSpeedDial; once the server accepted them, SpeedDialActivity.updateItem
 * shows them.
 */
public class SpeedDialDialog extends BaseDialogFragment {
    private static final String ARG_NUMBER = "number";
    private static final String ARG_POSITION = "position";
    private static final String ARG_ITEM = "item";

    public static SpeedDialDialog newInstance(String number, int position, SpeedDialItem item) {
        SpeedDialDialog dialog = new SpeedDialDialog();
        Bundle args = new Bundle();
        args.putString(ARG_NUMBER, number);
        args.putInt(ARG_POSITION, position);
        args.putParcelable(ARG_ITEM, item);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String number = requireArguments().getString(ARG_NUMBER);
        final int position = requireArguments().getInt(ARG_POSITION);
        // A null item leaves both fields empty.
        SpeedDialItem item = requireArguments().getParcelable(ARG_ITEM);

        // Inflated with a null parent because the AlertDialog takes the view through setView.
        View view = getLayoutInflater().inflate(R.layout.dialog_speed_dial, null);
        final EditText numberField = view.findViewById(R.id.speed_dial_dialog_number);
        final EditText labelField = view.findViewById(R.id.speed_dial_dialog_label);
        if (item != null) {
            numberField.setText(item.getNumber());
            labelField.setText(item.getLabel());
        }

        // The title string takes the position as its format argument.
        return new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.speed_dial_dialog_title, position))
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.speed_dial_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field values are read at click time, so the new item holds what the
                        // user typed. The cast throws if the host activity is not a
                        // SpeedDialActivity.
                        save((SpeedDialActivity) requireActivity(), number, position,
                                new SpeedDialItem(numberField.getText().toString(), labelField.getText().toString()));
                    }
                })
                .create();
    }

    /**
     * Static, so the callback refers only to the activity it is given and not to the dialog
     * fragment.
     */
    private static void save(final SpeedDialActivity activity, String number, final int position, final SpeedDialItem item) {
        SpeedDialRequest request = new SpeedDialRequest(number, position, item.getNumber(), item.getLabel());
        App.getApi().setSpeedDial("SBB", App.getPackageNumber(), request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // updateItem is called only on a successful status, so a rejected save makes
                    // no change through it.
                    activity.updateItem(item, position);
                } else {
                    UiHelper.showMessage(UiHelper.getContentView(activity), R.string.error_request_failed);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                UiHelper.showError(UiHelper.getContentView(activity), t);
            }
        });
    }
}
