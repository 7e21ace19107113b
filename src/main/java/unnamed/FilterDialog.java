/*
 * Dialog fragment for the call history filter. create packs the number labels and the current
 * selections into arguments. onCreateDialog builds two spinners from those arguments: the number
 * labels and the PERIOD_COUNT month labels taken from periodAt. On the positive button, apply
 * turns the two spinner positions into a phone position, a year and a month. It stores them on the
 * hosting CallHistoryActivity and asks that activity to reload. The dialog must be hosted by
 * CallHistoryActivity, because periodAt and apply cast requireActivity() to it.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;

import rs.solrivan.App;
import rs.solrivan.CallHistoryActivity;
import rs.solrivan.R;

/**
 * Chooses the number ("select all" first, then each phone) and the month the call history shows,
 * and reloads the history with them.
 */
public class FilterDialog extends BaseDialogFragment {
    /** The months to choose from: the one the history opened on and those before it. */
    public static final int PERIOD_COUNT = 6;

    /**
     * Argument keys, so the values survive when the fragment is recreated.
     */
    private static final String ARG_NUMBERS = "numbers";
    private static final String ARG_NUMBER_INDEX = "number_index";
    private static final String ARG_PERIOD_INDEX = "period_index";

    /**
     * numberIndex and periodIndex are the spinner positions to preselect when the dialog opens.
     */
    public static FilterDialog create(String[] numbers, int numberIndex, int periodIndex) {
        FilterDialog dialog = new FilterDialog();
        Bundle args = new Bundle();
        args.putStringArray(ARG_NUMBERS, numbers);
        args.putInt(ARG_NUMBER_INDEX, numberIndex);
        args.putInt(ARG_PERIOD_INDEX, periodIndex);
        dialog.setArguments(args);
        return dialog;
    }

    /** The month periodIndex months before the one the history opened on. */
    private Calendar periodAt(int periodIndex) {
        // The calendar is cloned so that add does not move the activity's own calendar. Without
        // the clone, each call would shift the base month for every later call. Worked example:
        // opened on February, periodIndex 3 gives November of the year before.
        Calendar period = (Calendar) ((CallHistoryActivity) requireActivity()).calendar.clone();
        period.add(Calendar.MONTH, -periodIndex);
        return period;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // There is no parent at inflate time because the AlertDialog hosts the view.
        View view = getLayoutInflater().inflate(R.layout.dialog_call_filter, null);

        final Spinner numberSpinner = view.findViewById(R.id.filter_number_spinner);
        ArrayAdapter<String> numberAdapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_spinner_item, args.getStringArray(ARG_NUMBERS));
        numberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        numberSpinner.setAdapter(numberAdapter);
        // Restores the previous choice. The index must be within the numbers array.
        numberSpinner.setSelection(args.getInt(ARG_NUMBER_INDEX));

        // Index 0 is the month the history opened on, and index 5 is five months earlier. Labels
        // use the default locale.
        String[] periods = new String[PERIOD_COUNT];
        for (int i = 0; i < PERIOD_COUNT; i++) {
            periods[i] = DateFormatter.format(periodAt(i), "MMMM yyyy");
        }
        final Spinner periodSpinner = view.findViewById(R.id.filter_period_spinner);
        ArrayAdapter<String> periodAdapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_spinner_item, periods);
        periodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(periodAdapter);
        periodSpinner.setSelection(args.getInt(ARG_PERIOD_INDEX));

        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.filter_calls_title)
                .setView(view)
                .setPositiveButton(R.string.filter_calls_apply, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Spinner positions map straight back: number position 0 means "select
                        // all", and period position means months back.
                        apply(numberSpinner.getSelectedItemPosition(), periodSpinner.getSelectedItemPosition());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Stores the choices in the activity and reloads. "Select all" asks for position 0, every
     * phone for its own position.
     */
    public void apply(int numberIndex, int periodIndex) {
        CallHistoryActivity activity = (CallHistoryActivity) requireActivity();
        Calendar period = periodAt(periodIndex);
        // Position 0 of the numbers spinner is "select all", so telephone i sits at spinner
        // position i+1. This works only while the numbers array lists getTelephones() in the same
        // order after its first entry.
        String position = numberIndex == 0 ? "0"
                : String.valueOf(PreferenceStore.getInstance().getTelephones().get(numberIndex - 1).getPosition());

        // The choices are kept on the activity so a later create can preselect them.
        activity.setNumberIndex(numberIndex);
        activity.setPeriodIndex(periodIndex);
        activity.setMonthText(DateFormatter.format(period, "MMMM yyyy"));
        // Calendar.MONTH counts from 0, so 1 is added and the result padded to two digits. Worked
        // example: January, 0, becomes "01".
        activity.loadCallHistory(App.getPackageNumber(), position,
                String.valueOf(period.get(Calendar.YEAR)), String.format("%02d", period.get(Calendar.MONTH) + 1));
    }
}
