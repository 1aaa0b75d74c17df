/*
 * Shows a confirmation dialog with an HTML message, an optional note and two clickable button
 * areas, and reports the chosen button to a ConfirmListener. newInstance stores the texts and the
 * listener in fields. onCreateDialog inflates the layout, fills only the texts that were given and
 * wires both button areas. Each click forwards to the listener before dismissing. The dialog
 * window gets a transparent background, so only the inflated layout's own drawing shows.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class MaterialConfirmDialog extends BaseDialogFragment {
    public String positiveText;
    public String negativeText;
    public String message;
    public ConfirmListener listener;
    public String note;

    public interface ConfirmListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * The dialog is dismissed only after the listener has run; with no listener a tap does nothing
     * and the dialog stays open.
     */
    private void onPositiveClicked(View view) {
        try {
            if (listener != null) {
                listener.onPositiveClick();
                dismiss();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogConfirmDeleteFragment positiveButton onClick");
        }
    }

    private void onNegativeClicked(View view) {
        try {
            if (listener != null) {
                listener.onNegativeClick();
                dismiss();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogConfirmDeleteFragment negativeButton onClick");
        }
    }

    /**
     * Only the first note is kept and any further varargs are ignored; calling with no note leaves
     * note null, so no note text is set.
     */
    public static MaterialConfirmDialog newInstance(String message, String positiveText, String negativeText, ConfirmListener listener, String... note) {
        MaterialConfirmDialog fragment = new MaterialConfirmDialog();
        fragment.message = message;
        fragment.positiveText = positiveText;
        fragment.negativeText = negativeText;
        fragment.listener = listener;
        if (note != null && note.length > 0) {
            fragment.note = note[0];
        }
        return fragment;
    }

    /**
     * Tạo Dialog default cho Fragment Xem hệ thống sẽ khởi tạo dialog này đầu tiên
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Khởi tạo các thành phần của dialog
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Applies DialogCustomTheme to the activity's theme without forcing it over attributes
        // that are already set.
        getActivity().getTheme().applyStyle(R.style.DialogCustomTheme, false);

        View dialogView = inflater.inflate(R.layout.dialog_confirm_material, (ViewGroup) getActivity().findViewById(R.id.layoutRoot));

        TextView message = (CustomTextView) dialogView.findViewById(R.id.txtMessage);
        TextView txtNote = dialogView.findViewById(R.id.txtNote);
        LinearLayout layoutNegative = dialogView.findViewById(R.id.btnNegative);
        TextView negativeButton = (CustomTextViewV2) dialogView.findViewById(R.id.txtNegative);
        LinearLayout layoutPositive = dialogView.findViewById(R.id.btnPositive);
        TextView positiveButton = (CustomTextViewV2) dialogView.findViewById(R.id.txtPositive);

        // Khởi tạo dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        // Texts left null keep the layout's own text, so callers may pass null for either button
        // label.
        if (positiveText != null) {
            positiveButton.setText(positiveText);
        }
        layoutPositive.setOnClickListener(this::onPositiveClicked);
        // The note is skipped when null or empty, unlike the other texts, which are checked only
        // for null.
        if (!CommonUtils.isNullOrEmpty(note)) {
            txtNote.setText(note);
        }
        if (this.message != null) {
            // The message is parsed as HTML, so any markup in it is rendered rather than shown
            // literally.
            message.setText(Html.fromHtml(this.message));
        }
        if (negativeText != null) {
            negativeButton.setText(negativeText);
        }
        layoutNegative.setOnClickListener(this::onNegativeClicked);
        Dialog returnDialog = builder.create();
        // Trả về dialog
        if (returnDialog.getWindow() != null) {
            returnDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        return returnDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        Typeface.createFromAsset(this.getContext().getAssets(), "Roboto_Medium.ttf");
    }

    /**
     * Khởi tạo view Fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
