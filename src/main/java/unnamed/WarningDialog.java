/*
 * Builds its dialog from a material confirm layout: onCreateDialog fills the message and button
 * words from fields set earlier, and the two click handlers forward to the WarningListener. The
 * message can arrive before or after the view exists, because setMessage and onCreateDialog each
 * apply it when the other could not.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Warning with a confirm and a cancel button, each with the word given to newInstance; the message
 * is set with setMessage. Confirm leaves the dialog open, so the listener decides when to dismiss
 * it; cancel closes it.
 */
public class WarningDialog extends BaseDialogFragment {
    public String message;
    public String positiveText;
    public String negativeText;
    public WarningListener listener;
    public TextView messageView;

    public interface WarningListener {
        void onConfirm();

        void onCancel();
    }

    public static WarningDialog newInstance(String positiveText, String negativeText, WarningListener listener) {
        WarningDialog dialog = new WarningDialog();
        dialog.positiveText = positiveText;
        dialog.negativeText = negativeText;
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Before onCreateDialog the message is only stored and applied later; afterwards messageView
     * exists and the text is replaced at once. The string is read as HTML, so tags in it format
     * the text.
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(Html.fromHtml(message));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_confirm_material,
                (ViewGroup) getActivity().findViewById(R.id.layoutRoot));
        messageView = dialogView.findViewById(R.id.txtMessage);
        if (message != null) {
            messageView.setText(Html.fromHtml(message));
        }
        // A null word leaves the text the layout itself carries.
        if (positiveText != null) {
            ((TextView) dialogView.findViewById(R.id.txtPositive)).setText(positiveText);
        }
        if (negativeText != null) {
            ((TextView) dialogView.findViewById(R.id.txtNegative)).setText(negativeText);
        }
        dialogView.findViewById(R.id.btnPositive).setOnClickListener(v -> onPositiveClicked());
        dialogView.findViewById(R.id.btnNegative).setOnClickListener(v -> onNegativeClicked());
        Dialog dialog = new AlertDialog.Builder(getActivity()).setView(dialogView).create();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        return dialog;
    }

    private void onPositiveClicked() {
        try {
            // A null listener makes the button do nothing; any exception from onConfirm is logged.
            if (listener != null) listener.onConfirm();
        } catch (Exception e) {
            CommonUtils.logException(e, "WarningDialog onPositiveClicked");
        }
    }

    private void onNegativeClicked() {
        try {
            // onCancel runs before dismiss, so the listener sees the dialog still shown.
            if (listener != null) listener.onCancel();
            dismiss();
        } catch (Exception e) {
            CommonUtils.logException(e, "WarningDialog onNegativeClicked");
        }
    }
}
