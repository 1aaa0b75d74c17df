/*
 * Builds a non-cancelable dialog that asks for a line of text, with confirm and cancel buttons
 * and, if requested, a third extra button. The factory methods store the texts, listener and flags
 * in fields. onCreateDialog reads those fields to inflate one of two layouts, wire the buttons,
 * prefill the input and pick button styles. A text watcher shows the error label and hides the
 * clear button while the input is blank. Confirm reports text to the listener only when the input
 * is not empty.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

public class TextInputDialog  extends BaseDialogFragment {

    /**
     * Every button action depends on it; with a null listener, confirm, cancel and extra all leave
     * the dialog open.
     */
    public TextInputListener listener;

    public CustomTextViewV2 confirmButton;
    public CustomTextViewV2 cancelButton;
    /**
     * Assigned only when showExtraButton is true, and every use of it is guarded by that flag.
     */
    public CustomTextViewV2 extraButton;
    public CustomEdittext inputEditText;
    public ImageView clearButton;
    public CustomTextView errorTextView;
    public boolean showExtraButton = false;
    /**
     * Stays false unless newInstanceWithAltStyle receives true as its first vararg.
     */
    public boolean useAltStyle;

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // The trimmed length decides, so whitespace-only input counts as empty: the error
                // label appears and the clear button hides.
                if (editable.toString() != null && editable.toString().trim().length() > 0) {
                    errorTextView.setVisibility(View.GONE);
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    errorTextView.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SelectPayee afterTextChanged");
            }
        }
    };

    /**
     * setText fires the text watcher, which then shows the error label for the now-empty input.
     */
    private void clearInput(View v) {
        inputEditText.setText("");
        clearButton.setVisibility(View.GONE);
    }

    public String confirmButtonText;
    public String extraButtonText;
    public String cancelButtonText;
    public String initialText;

    /**
     * Leaves extraButtonText null and useAltStyle false, so an extra button, if shown, gets no
     * text.
     */
    public static TextInputDialog newInstance(String confirmButtonText,
                                              String cancelButtonText,
                                              String initialText,
                                              TextInputListener listener,
                                              boolean showExtraButton) {
        TextInputDialog dialog = new TextInputDialog();
        dialog.confirmButtonText = confirmButtonText;
        dialog.cancelButtonText = cancelButtonText;
        dialog.initialText = initialText;
        dialog.listener = listener;
        dialog.showExtraButton = showExtraButton;
        return dialog;
    }

    public static TextInputDialog newInstanceWithAltStyle(String confirmButtonText, String cancelButtonText, String extraButtonText,
                                                          String initialText, TextInputListener listener,
                                                          boolean showExtraButton, boolean... showAltStyle) {
        TextInputDialog dialog = new TextInputDialog();
        dialog.confirmButtonText = confirmButtonText;
        dialog.extraButtonText = extraButtonText;
        dialog.cancelButtonText = cancelButtonText;
        dialog.initialText = initialText;
        dialog.listener = listener;
        dialog.showExtraButton = showExtraButton;
        // Only the first vararg is read; passing none, or a null array, keeps the default style.
        if (showAltStyle != null && showAltStyle.length > 0)
        {
            dialog.useAltStyle = showAltStyle[0];
        }
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View promptsView;

        // showExtraButton picks the two-button or the three-button layout. The ids looked up below
        // are expected in both layouts, and extraButton only in the three-button one.
        if (!showExtraButton) {
            promptsView = inflater.inflate(R.layout.dialog_layout_enter_text, getActivity().findViewById(R.id.dialogRoot));
        } else {
            promptsView = inflater.inflate(R.layout.dialog_layout_enter_text_3btn, getActivity().findViewById(R.id.dialogRoot));
        }
        inputEditText = promptsView.findViewById(R.id.etInput);
        clearButton = promptsView.findViewById(R.id.ivDeleteText);
        TextView tvTitle = (CustomTextViewV2) promptsView.findViewById(R.id.tvTitle);
        errorTextView = promptsView.findViewById(R.id.errorTextView);
        cancelButton = promptsView.findViewById(R.id.cancelButton);
        confirmButton = promptsView.findViewById(R.id.confirmButton);
        if (showExtraButton)
        {
            extraButton = promptsView.findViewById(R.id.extraButton);
        }
        // Hidden at the start, so the error shows only after typing or a failed confirm.
        errorTextView.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(promptsView);

        // Back presses and taps outside do not close the dialog; only the buttons dismiss it.
        setCancelable(false);

        clearButton.setOnClickListener(this::clearInput);
        // The watcher is added before initialText is set, so setting that text below already
        // updates the error and clear-button visibility.
        inputEditText.addTextChangedListener(textWatcher);

        // A null label leaves the button with its layout text and no click listener, so tapping it
        // does nothing.
        if (confirmButtonText != null) {
            confirmButton.setText(confirmButtonText);
            confirmButton.setOnClickListener(v -> onConfirmClick(v));
        }

        if (cancelButtonText != null) {
            cancelButton.setText(cancelButtonText);
            cancelButton.setOnClickListener(v -> onCancelClick(v));
        }

        if (showExtraButton)
        {
            extraButton.setText(extraButtonText);
            extraButton.setOnClickListener(v -> onExtraClick(v));
        }

        // With initialText, the cursor moves to the end of the text, and the title and error
        // strings differ from the empty-input case.
        if (initialText != null) {
            inputEditText.setText(initialText);
            inputEditText.setSelection(inputEditText.length());
            clearButton.setVisibility(View.VISIBLE);
            tvTitle.setText(getString(R.string.enter_advance_name));
            errorTextView.setText(R.string.not_empty);
        } else {
            clearButton.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.advance_save));
        }

        // Attribute indices follow this array's order: 0 is the done-button color, 1 the row
        // background, and 2 the primary color. Each falls back to the white color resource if the
        // theme does not set it.
        TypedArray a = getActivity().obtainStyledAttributes(new int[]{R.attr.doneButtonColor,
                R.attr.backgroundRow,R.attr.colorPrimary});
        int doneButtonColor = a.getColor(0, getActivity().getResources().getColor(R.color.color_white));
        int backGroundRow = a.getColor(1, getActivity().getResources().getColor(R.color.color_white));
        int colorPrimary = a.getColor(2, getActivity().getResources().getColor(R.color.color_white));

        // In the alt style, the extra button takes the done color on the regular button
        // background, and cancel uses the return-style background with the primary color.
        // Otherwise cancel uses the regular background with the done color.
        if (useAltStyle)
        {
            if (showExtraButton)
            {
                extraButton.setTextColor(doneButtonColor);
                extraButton.setBackground(getActivity().getResources().getDrawable(R.drawable.background_button, getActivity().getTheme()));
            }
            cancelButton.setBackground(getActivity().getResources().getDrawable(R.drawable.background_button_return, getActivity().getTheme()));
            cancelButton.setTextColor(colorPrimary);
        }
        else
        {
            cancelButton.setBackground(getActivity().getResources().getDrawable(R.drawable.background_button, getActivity().getTheme()));
            cancelButton.setTextColor(doneButtonColor);
        }



        // Create the AlertDialog.
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.background_gray_round_tran);
        return alertDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void onConfirmClick(View v) {
        // Checks the raw text, then passes the trimmed text to the listener and dismisses only
        // after onConfirmed returns.
        if (CommonUtils.isNullOrEmpty(inputEditText.getText().toString()))
        {
            errorTextView.setVisibility(View.VISIBLE);
        }
        else {
            errorTextView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onConfirmed(getDialog(), inputEditText.getText().toString().trim());
                dismiss();
            }
        }
    }

    /**
     * Dismisses without telling the listener, then hides the keyboard.
     */
    private void onCancelClick(View v) {
        if (listener != null) {
            dismiss();
            CommonUtils.hideKeyboard(getActivity());
        }
    }

    /**
     * Notifies the listener before dismissing, so getDialog() still returns the live dialog when
     * onExtraClicked runs.
     */
    private void onExtraClick(View v) {
        if (listener != null) {
            listener.onExtraClicked(getDialog());
            dismiss();
            CommonUtils.hideKeyboard(getActivity());
        }
    }

    /**
     * onConfirmed receives the trimmed input text, while onExtraClicked receives only the dialog.
     */
    public interface TextInputListener {
        void onConfirmed(DialogInterface dialog, String text);
        void onExtraClicked(DialogInterface dialog);
    }
}
