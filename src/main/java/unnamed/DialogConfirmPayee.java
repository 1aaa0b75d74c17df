/*
 * Shows a payee-name input dialog built on an AlertDialog. newInstance stores the button labels,
 * the initial name and the listener in fields, and onCreateDialog reads them to build the view and
 * add only the buttons whose label is non-null. The text watcher and the clear button keep the
 * clear icon visible only while the field holds non-blank text. onResume restyles the three
 * buttons and gives the positive button onConfirmClick. That handler keeps the dialog open with an
 * error label on empty input, and otherwise reports the trimmed name and dismisses.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class DialogConfirmPayee extends BaseDialogFragment {

    /**
     * The view fields are assigned in onCreateDialog and stay null until it has run.
     */
    public CustomEdittext payeeEditText;
    public ImageView clearButton;
    public String positiveButtonText;
    public String payeeName;
    public String negativeButtonText;
    public String neutralButtonText;
    public CustomTextView errorTextView;

    /**     * Confirm listener     */
    public PayeeConfirmListener listener;

    /**
     * onConfirm receives the name already trimmed. onNeutral carries no data and leaves dismissal
     * to the dialog.
     */
    public interface PayeeConfirmListener {
        /**
         * confirm callback
         */
        void onConfirm(String payeeName);

        /**
         * neutral callback
         */
        void onNeutral();
    }

    /**
     * Only afterTextChanged acts: it shows the clear icon when the trimmed text is non-empty and
     * hides it otherwise. For example, input of two spaces trims to length 0, so the icon is
     * hidden.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (s.toString() != null && s.toString().trim().length() > 0) {
                    // These null checks keep the watcher from failing if it fires while the clear
                    // button is not assigned.
                    if (clearButton != null) {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (clearButton != null) {
                        clearButton.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SelectPayee afterTextChanged");
            }
        }

    };

    /*** on click clear button*/
    private void onClearClick(View v) {
        // Setting empty text also fires afterTextChanged, which hides the icon as well. The
        // explicit hide on the next line keeps the result independent of the watcher.
        payeeEditText.setText("");
        clearButton.setVisibility(View.GONE);
    }

    /**     * positive button     */
    private void onPositiveButton(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onConfirm(payeeEditText.getText().toString().trim());
        }
    }

    /**     * negative button     */
    private void onNegativeButton(DialogInterface dialog, int which) {
        // The dialog is dismissed here only when a listener was supplied.
        try {
            if (listener != null) {
                this.dismiss();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogConfirmPayeeFragment negativeButton onClick");
        }
    }

    /**     * neutral button     */
    private void onNeutralButton(DialogInterface dialog, int which) {
        try {
            if (listener != null) {
                listener.onNeutral();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogConfirmPayeeFragment neutralButton onClick");
        }
    }

    /**     * positive dialog button     */
    private void onConfirmClick(View v) {
        try {
            // The emptiness check runs on the raw text, while the value passed to the listener is
            // trimmed.
            if (CommonUtils.isNullOrEmpty(payeeEditText.getText().toString())) {
                errorTextView.setVisibility(View.VISIBLE);
                return;
            } else {
                errorTextView.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.onConfirm(payeeEditText.getText().toString().trim());
                // Dismissal follows the callback and happens only when a listener exists. Without
                // one, the dialog stays open after valid input.
                this.dismiss();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogConfirmPayeeFragment positiveButton onClick");
        }
    }

    /**
     * A null label means that button is not added. The values are kept as plain fields on the
     * instance, not in the fragment's arguments Bundle.
     */
    public static DialogConfirmPayee newInstance(String keyPositive,
                                                 String keyNegative,
                                                 String keyNeutral,
                                                 String payeeName,
                                                 PayeeConfirmListener listener
    ) {
        DialogConfirmPayee fragment = new DialogConfirmPayee();
        fragment.positiveButtonText = keyPositive;
        fragment.neutralButtonText = keyNeutral;
        fragment.negativeButtonText = keyNegative;
        fragment.payeeName = payeeName;
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_confirm_payee,
                (ViewGroup) getActivity().findViewById(R.id.confirmDialogContainer));
        payeeEditText = view.findViewById(R.id.txt_payee_name);
        clearButton = view.findViewById(R.id.btn_reset);
        errorTextView = view.findViewById(R.id.tv_error);

        // chuyen thanh alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // set view
        builder.setView(view);
        // A non-cancelable dialog ignores the back key and outside touches, so it closes only
        // through a button.
        setCancelable(false);

        clearButton.setOnClickListener(v -> onClearClick(v));


        payeeEditText.addTextChangedListener(textWatcher);
        // A preset name is placed in the field with the caret at its end. The icon is set visible
        // here even if the name is blank, and a later edit lets the watcher correct it.
        if (payeeName != null) {
            payeeEditText.setText(payeeName);
            payeeEditText.setSelection(payeeEditText.length());
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        // The keyboard opens at once so the user can type without tapping the field first.
        CommonUtils.showKeyboard(getActivity(), payeeEditText);

        if (positiveButtonText != null) {
            builder.setPositiveButton(positiveButtonText, (dialog, which) -> onPositiveButton(dialog, which));
        }

        // check negative button
        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText, (dialog, which) -> onNegativeButton(dialog, which));
        }

        // check neutral button
        if (neutralButtonText != null) {
            builder.setNeutralButton(neutralButtonText, (dialog, which) -> onNeutralButton(dialog, which));
        }

        // return dialog
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        // format text color
        final AlertDialog dialog = (AlertDialog) getDialog();
        // getDialog may return null, for example before the dialog exists, so all restyling is
        // skipped in that case.
        if (dialog != null) {
            final Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            final Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            positiveButton.setTextColor(getResources().getColor(R.color.colorTextPrimary));
            negativeButton.setTextColor(getResources().getColor(R.color.txt_color_dark_main));
            neutralButton.setTextColor(getResources().getColor(R.color.black_009EFF));

            // The font is loaded from assets on every resume and applied to all three buttons.
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "Roboto_Medium.ttf");
            positiveButton.setTypeface(font);
            negativeButton.setTypeface(font);
            neutralButton.setTypeface(font);

            // A listener set on the button replaces the builder's click handling. A positive click
            // then no longer closes the dialog by itself, which lets onConfirmClick keep it open
            // to show the error.
            positiveButton.setOnClickListener(v -> onConfirmClick(v));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
