/*
 * Shows a single-line text field in an AlertDialog. newInstance stores the title, hint, starting
 * text and listener in fields, onCreateDialog builds the dialog from them, and onStart wires the
 * confirm button once the dialog is shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Asks for one line of text, starting from a given value. The confirm button does not close the
 * dialog: the listener decides (it calls dismiss once the text is accepted).
 */
public class InputDialogFragment extends DialogFragment {

    public interface InputDialogListener {
        void onConfirm(String inputText);

        void onCancel();
    }

    public String title;
    public String hint;
    public String text;
    public InputDialogListener listener;
    public EditText input;

    public static InputDialogFragment newInstance(String title, String hint, String text, InputDialogListener listener) {
        InputDialogFragment fragment = new InputDialogFragment();
        fragment.title = title;
        fragment.hint = hint;
        fragment.text = text;
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        input = new EditText(getActivity());
        input.setSingleLine(true);
        input.setHint(hint);
        if (text != null) {
            input.setText(text);
            // This puts the cursor after the starting text, so typing appends to it.
            input.setSelection(text.length());
        }
        // The null click listener on the positive button only creates the button; onStart replaces
        // it so that a click does not close the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel())
                .create();
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, which creates its buttons, so getButton is called only
        // after it.
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            // The text is trimmed before it reaches the listener: "  Food " arrives as "Food", and
            // blank input arrives as an empty string.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener(v -> listener.onConfirm(input.getText().toString().trim()));
        }
    }
}
