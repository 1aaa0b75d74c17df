/*
 * Builds a modal text-entry dialog whose prefilled name, hint and button labels come from fields
 * that newInstance sets before the dialog is created. onCreateDialog reads those fields when it
 * inflates the layout, so they must be assigned before the fragment is shown. Confirm checks the
 * trimmed input and shows an inline error when it is blank. Cancel notifies the listener first and
 * then dismisses.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Asks for a new name of a related person. Confirm hands the trimmed, non-empty name to the
 * listener, which dismisses the dialog once it is done; cancel closes it.
 */
public class EditRelationDialog extends BaseDialogFragment {
    public String confirmText;
    public String cancelText;
    public String name;
    public String hint;
    /**
     * May be null; both button handlers check it before calling.
     */
    public EditRelationDialogListener listener;

    public interface EditRelationDialogListener {
        void onNameChanged(String newName);

        void onCancel();
    }

    public static EditRelationDialog newInstance(String confirmText, String cancelText, String name,
                                                 EditRelationDialogListener listener, String hint) {
        EditRelationDialog dialog = new EditRelationDialog();
        dialog.confirmText = confirmText;
        dialog.cancelText = cancelText;
        dialog.name = name;
        dialog.listener = listener;
        dialog.hint = hint;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_layout_enter_text, null);
        EditText input = view.findViewById(R.id.etInput);
        TextView error = view.findViewById(R.id.errorTextView);
        TextView confirm = view.findViewById(R.id.confirmButton);
        TextView cancel = view.findViewById(R.id.cancelButton);
        error.setVisibility(View.GONE);
        input.setHint(hint);
        if (name != null) {
            input.setText(name);
            // Puts the cursor after the prefilled text, e.g. "abc" gives selection 3.
            input.setSelection(input.length());
        }
        confirm.setText(confirmText);
        cancel.setText(cancelText);
        confirm.setOnClickListener(v -> {
            // Trimming turns input such as "  " into an empty string, which shows the error;
            // confirm never dismisses here, in either case.
            String text = input.getText().toString().trim();
            if (CommonUtils.isNullOrEmpty(text)) {
                error.setVisibility(View.VISIBLE);
            } else if (listener != null) {
                listener.onNameChanged(text);
            }
        });
        cancel.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
            dismiss();
        });
        // Back presses and outside taps do not close the dialog; cancel's dismiss is the only
        // close in this class.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }
}
