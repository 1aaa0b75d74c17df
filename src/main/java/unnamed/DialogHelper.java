package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Builds small dialogs that screens show through their fragment manager.
 */
public class DialogHelper {

    public interface InputListener {
        /** The dialog stays open until the listener dismisses it. */
        void onPositiveClick(DialogInterface dialogInterface, String result);
    }

    /**
     * A dialog with a title and one text field; OK hands the trimmed text to the listener.
     */
    public static DialogFragment createInputDialog(String title, String hint, InputListener listener) {
        InputDialog dialog = new InputDialog();
        dialog.title = title;
        dialog.hint = hint;
        dialog.listener = listener;
        return dialog;
    }

    public static class InputDialog extends DialogFragment {
        public String title;
        public String hint;
        public InputListener listener;

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("title", title);
            outState.putString("hint", hint);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (savedInstanceState != null) {
                title = savedInstanceState.getString("title");
                hint = savedInstanceState.getString("hint");
            }
            EditText input = new EditText(requireContext());
            input.setHint(hint);
            input.setSingleLine(true);
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setTitle(title)
                    .setView(input)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            // Set after show so that OK does not close the dialog by itself.
            dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                    v -> {
                        if (listener != null) {
                            listener.onPositiveClick(dialog, input.getText().toString().trim());
                        } else {
                            dialog.dismiss();
                        }
                    }));
            return dialog;
        }
    }
}
