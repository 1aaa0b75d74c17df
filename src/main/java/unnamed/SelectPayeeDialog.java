/*
 * Dialog for editing a payee or event name, with a checkbox for the in-process state. Each factory
 * sets the button texts, exactly one source item and the listener. onCreateDialog fills the input
 * from dictionaryItem if present, otherwise from eventItem, checks the box when the item is not in
 * process, and wires only the buttons whose text is non-null. Save rejects empty input and
 * otherwise passes the checkbox and text to the listener. Cancel passes the checkbox, and both
 * then dismiss.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DictionaryObject;
import com.cyretro.finance.model.EventReportEntity;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

public class SelectPayeeDialog extends BaseDialogFragment {
    public CustomEdittext inputEdit;

    public ImageView clearIcon;

    public CustomTextView errorText;
    public CustomTextViewV2 cancelButton, saveButton, deleteButton;

    public String saveText;

    public String cancelText;

    public String deleteText;

    public PayeeDialogListener listener;

    public EventReportEntity eventItem;

    public DictionaryObject dictionaryItem;

    public AppCompatCheckBox checkBox;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public SelectPayeeDialog() {
    }

    /**
     * Sets dictionaryItem and leaves eventItem null, so onCreateDialog reads the name and
     * in-process flag from the dictionary object.
     */
    public static SelectPayeeDialog newInstanceFromDictionary(String save, String delete, String cancel, DictionaryObject object, PayeeDialogListener listener) {
        SelectPayeeDialog fragment = new SelectPayeeDialog();
        fragment.saveText = save;
        fragment.cancelText = cancel;
        fragment.deleteText = delete;
        fragment.dictionaryItem = object;
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Sets eventItem and leaves dictionaryItem null, so onCreateDialog falls through to the event
     * branch.
     */
    public static SelectPayeeDialog newInstanceFromEvent(String save, String delete, String cancel, EventReportEntity object, PayeeDialogListener listener) {
        SelectPayeeDialog fragment = new SelectPayeeDialog();
        fragment.saveText = save;
        fragment.cancelText = cancel;
        fragment.deleteText = delete;
        fragment.eventItem = object;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.layout_dialog_select_payee, (ViewGroup) getActivity().findViewById(R.id.frame_dialog_select_payee));
        inputEdit = view.findViewById(R.id.inputEdit);
        clearIcon = view.findViewById(R.id.clearIcon);
        checkBox = view.findViewById(R.id.cbAnalysis);
        errorText = view.findViewById(R.id.errorText);
        cancelButton = view.findViewById(R.id.cancelButton);
        deleteButton = view.findViewById(R.id.deleteButton);
        saveButton = view.findViewById(R.id.saveButton);
        String payeeText = "";
        boolean isInProcess = false;
        // dictionaryItem is checked first, so if both items were set the dictionary values would
        // win.
        if (dictionaryItem == null) {
            payeeText = eventItem.getEventName();
            isInProcess = eventItem.isInProcess();
        } else {
            payeeText = dictionaryItem.getName();
            isInProcess = dictionaryItem.isIsInProcess();
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(view);
        // Back press and outside taps do not close the dialog, so it closes only through the
        // buttons' dismiss calls.
        setCancelable(false);

        //region <Set logic hiển thị dữ liệu cho page>
        TypedArray ta = getContext().obtainStyledAttributes(new int[]{R.attr.colorTextSecondary, R.attr.colorSelectCB, R.attr.numberFollowMystrategy, R.attr.colorIconPrimaryV2});
        int uncheckColor = getContext().getResources().getColor(R.color.icon_gray);
        // Falls back to the blue icon color when the theme does not define the selected color.
        int checkedColor = ta.getColor(1, getContext().getResources().getColor(R.color.color_icon_blue));
        ta.recycle();
        // ColorStateList uses the first state set that matches. The empty set matches every state,
        // so it must come last or the checked color would never apply.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{} // unchecked
        };
        int[] colors = new int[]{
                checkedColor,
                uncheckColor
        };

        CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(
                states,
                colors
        ));
        //đã isInProcess thì check false
        if (isInProcess) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        //Hiển thị dữ liệu
        if (CommonUtils.isNullOrEmpty(payeeText)) {
            clearIcon.setVisibility(View.GONE);
        } else {
            clearIcon.setVisibility(View.VISIBLE);
        }
        // This setText also fires textWatcher, which sets the clear icon again from the trimmed
        // text.
        inputEdit.setText(payeeText);
        // Moves the cursor to the end of the prefilled name.
        inputEdit.setSelection(inputEdit.getText().length());
        if (isInProcess) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        //endregion

        //Region< Các sự kiện >
        clearIcon.setOnClickListener(this::onClearClick);
        inputEdit.addTextChangedListener(textWatcher);
        CommonUtils.showKeyboard(getActivity(), inputEdit);
        // A button whose text is null keeps its layout text and gets no click listener, so tapping
        // it does nothing.
        if (saveText != null) {
            saveButton.setText(saveText);
            saveButton.setOnClickListener(this::onSaveClick);
        }
        if (deleteText != null) {
            deleteButton.setText(deleteText);
            deleteButton.setOnClickListener(this::onDeleteClick);
        }
        if (cancelText != null) {
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(this::onCancelClick);
        }
        //endregion

        Dialog alertDialog = alertDialogBuilder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return alertDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Khi nhấn nút xóa dữ liệu trong input
     *
     * @param view view
     */
    private void onClearClick(View view) {
        // Clearing fires textWatcher too, which would also hide the icon for empty text.
        inputEdit.setText("");
        clearIcon.setVisibility(View.GONE);
    }

    /**
     * Khi nhấn save dialog
     *
     * @param view
     */
    private void onSaveClick(View view) {
        // Nếu không có dữ thì hiển thị lỗi
        if (CommonUtils.isNullOrEmpty(inputEdit.getText().toString())) {
            errorText.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.GONE);
            // Without a listener the error is hidden but nothing is saved and the dialog stays
            // open.
            if (listener != null) {
                // The checkbox view itself is passed, so the listener reads its checked state when
                // it handles the save.
                listener.onSave(checkBox, inputEdit.getText().toString());
                dismiss();
            }
        }
    }

    /**
     * Delete only closes the dialog and hides the keyboard; the listener is not called. Nothing
     * happens when there is no listener.
     */
    private void onDeleteClick(View view) {
        if (listener != null) {
            dismiss();
            CommonUtils.hideKeyboard(getActivity());
        }
    }

    /**
     * Sự kiên khi nhấn cancel
     *
     * @param view
     */
    private void onCancelClick(View view) {
        // Cancel closes the dialog even when no listener is set.
        if (listener != null) {
            listener.onCancel(checkBox);
        }
        dismiss();
    }

    /**
     * Sự kiện thay đổi text
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Trimming means whitespace-only text hides the clear icon. The null checks cover
                // text changes that happen before clearIcon is found.
                if (s.toString() != null && s.toString().trim().length() > 0) {
                    if (clearIcon != null) {
                        clearIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (clearIcon != null) {
                        clearIcon.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Any failure here is logged, and the icon keeps its last visibility.
                CommonUtils.logException(e, "SelectPayee afterTextChanged");
            }
        }
    };

    /**
     * Interface dialog
     */
    public interface PayeeDialogListener {
        /**
         * khi nhấn lưu lại
         *
         * @param cbAnalysis cbAnalysis
         * @param payee      payee
         */
        void onSave(CheckBox cbAnalysis, String payee);

        /**
         * Gets the checkbox so the caller can read its state even when the edit is cancelled.
         */
        void onCancel(CheckBox cbAnalysis);
    }
}
