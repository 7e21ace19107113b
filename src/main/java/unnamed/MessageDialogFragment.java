/*
 * Builds an alert dialog from arguments stored by one of two factories: newInstance stores a
 * literal text, while create stores a text resource and an icon resource. onCreateDialog reads
 * those arguments back from the fragment's bundle and adds an OK button.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * A message with an optional icon and an OK button; the info dialogs of the screens.
 */
public class MessageDialogFragment extends BaseDialogFragment {
    private static final String ARG_TEXT = "text";
    private static final String ARG_TEXT_RES = "text_res";
    private static final String ARG_ICON_RES = "icon_res";

    public static MessageDialogFragment newInstance(CharSequence text) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence(ARG_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    public static MessageDialogFragment create(int textRes, int iconRes) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TEXT_RES, textRes);
        args.putInt(ARG_ICON_RES, iconRes);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // A null listener on OK means the click only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setPositiveButton(android.R.string.ok, null);
        // Only create stores the text resource key, so a bundle built by newInstance lacks it and
        // falls through to the literal text.
        if (args.containsKey(ARG_TEXT_RES)) {
            builder.setMessage(args.getInt(ARG_TEXT_RES)).setIcon(args.getInt(ARG_ICON_RES));
        } else {
            builder.setMessage(args.getCharSequence(ARG_TEXT));
        }
        return builder.create();
    }
}
