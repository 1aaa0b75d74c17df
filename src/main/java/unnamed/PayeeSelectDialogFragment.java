/*
 * Shows a text-entry dialog with up to three labelled buttons and reports the trimmed text to a
 * PayeeSelectListener. newInstance sets the fields and also copies the texts into the arguments
 * Bundle, which onCreateDialog reads back so they survive recreation; the listener is held only in
 * a field. onCreateDialog builds an AlertDialog around an inflated layout, wires the buttons whose
 * labels are non-null, and seeds the input. The text watcher keeps the error label and clear
 * button in step with whether the input is blank, and confirm, cancel and the extra button each
 * act only when a listener is set.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

/**
 * Dialog nhập tên người đc quản lý , share
 */
public class PayeeSelectDialogFragment extends BaseDialogFragment
{
    /**
     * A null label leaves its button without text or click handler; the third button confirms, the
     * second cancels and the first calls onAction.
     */
    public String positiveText;
    public String negativeText;
    public String neutralText;
    public String initialText;
    
    /**
     * View references are assigned in onCreateDialog and are null before it runs.
     */
    public CustomEdittext inputField;
    public ImageView clearButton;
    public CustomTextViewV2 hintView;
    public CustomTextViewV2 thirdButton;
    public CustomTextViewV2 secondButton;
    public CustomTextViewV2 firstButton;
    public CustomTextView errorView;

    public String defaultHint;
    /**
     * Not stored in the arguments, so a fragment recreated by the system has no listener unless
     * one is assigned again.
     */
    public PayeeSelectListener listener;

    //region Event
    public TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            // required
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // required
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            try
            {
                // Whitespace-only text counts as blank: the error label shows and the clear button
                // hides.
                if (s.toString() != null && s.toString().trim().length() > 0)
                {
                    errorView.setVisibility(View.GONE);
                    clearButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    errorView.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.GONE);
                }
            }
            catch (Exception ex)
            {
                // Exceptions are logged and not rethrown.
                CommonUtils.logException(ex, "SelectPayee afterTextChanged");
            }
        }
    };
    //endregion Event
    
    //region Override
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The dialog returned by super is discarded; the AlertDialog built below is what this
        // method returns.
        super.onCreateDialog(savedInstanceState);

        // Keys must match those written in newInstance.
        Bundle args = getArguments();
        if (args != null)
        {
            this.positiveText = args.getString("positiveText");
            this.negativeText = args.getString("negativeText");
            this.neutralText = args.getString("neutralText");
            this.initialText = args.getString("initialText");
            this.defaultHint = args.getString("defaultHint");
        }
    
        View view = LayoutInflater.from(getActivity()).inflate(2131493185, getActivity().findViewById(R.id.loadingLayout));
    
        AlertDialog.Builder alert;

        // khai báo các control
        this.inputField = view.findViewById(R.id.editInput);
        this.clearButton = view.findViewById(R.id.clearButton);
        this.hintView = view.findViewById(R.id.expandHint);
        this.errorView = view.findViewById(R.id.errorText);
        this.firstButton = view.findViewById(R.id.firstButton);
        this.secondButton = view.findViewById(R.id.secondButton);
        this.thirdButton = view.findViewById(R.id.thirdButton);

        // The error label starts hidden; only the watcher or a failed confirm shows it.
        this.errorView.setVisibility(View.GONE);
        this.errorView.setText(2131888595);

        alert = new AlertDialog.Builder(getActivity());
        alert.setView(view);
        
        // Back and outside taps do not close the dialog, unless it was recreated without a listener;
        // otherwise only dismiss() in the confirm and cancel handlers does.
        setCancelable(savedInstanceState != null && this.listener == null);

        //set sự kiện onClick tcho cac button clear
        clearButton.setOnClickListener(v -> onClearClicked(v));
        // Attached before the initial text is set, so that setText already runs afterTextChanged
        // and the error shows at once for blank initial text.
        this.inputField.addTextChangedListener(textWatcher);

        // set text and action cho các button và sự kiện click
        if (this.positiveText != null)
        {
            this.thirdButton.setText(positiveText);
            this.thirdButton.setOnClickListener(v -> onConfirmClicked(v));
        }
        
        if (this.negativeText != null)
        {
            this.secondButton.setText(negativeText);
            this.secondButton.setOnClickListener(v -> onCancelClicked(v));
        }
        
        if (this.neutralText != null)
        {
            this.firstButton.setText(neutralText);
            this.firstButton.setOnClickListener(v -> onExtraClicked(v));
        }

        // Kiểm tra có giá trị được truyền vô hay ko
        if (this.initialText != null)
        {
            // set lên editext
            this.inputField.setText(initialText);
            this.inputField.setSelection(inputField.length());
            // Runs after the watcher, so the clear button shows for any non-null initial text,
            // even an empty one.
            this.clearButton.setVisibility(View.VISIBLE);
            
            // A non-empty defaultHint wins; otherwise the fallback hint string differs depending
            // on whether initial text was given.
            if (!CommonUtils.isNullOrEmpty(defaultHint))
            {
                this.hintView.setText(this.defaultHint);
            }
            else
            {
                this.hintView.setText(getString(2131887389));
            }
        }
        else
        {
            this.clearButton.setVisibility(View.GONE);
            
            if (!CommonUtils.isNullOrEmpty(defaultHint))
            {
                this.hintView.setText(this.defaultHint);
            }
            else
            {
                this.hintView.setText(getString(2131888825));
            }
        }
        
        Dialog dialog = alert.create();
        if (dialog.getWindow() != null)
        {
            // Clears the window's own background behind the inflated layout.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        
        return dialog;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    //endregion Override
    
    //region Create
    /**
     * Hàm khởi tạo dialog
     *
     * @param listener     callback
     * @param data         hint default
     */
    public static PayeeSelectDialogFragment newInstance(String positiveText, String negativeText,
                                                        String neutralText, String initialText,
                                                        PayeeSelectListener listener, String... data)
    {
        PayeeSelectDialogFragment dialog;
        
        // khoi tao doi tuong
        dialog = new PayeeSelectDialogFragment();
        dialog.positiveText = positiveText;
        dialog.neutralText = neutralText;
        dialog.negativeText = negativeText;
        dialog.initialText = initialText;
        
        dialog.listener = listener;
        
        // vi tri dau tien
        if (data != null && data.length > 0)
        {
            // Only the first extra string is used as the hint; with no extras defaultHint stays
            // null.
            dialog.defaultHint = data[0];
        }

        // Mirrors the fields into the arguments so onCreateDialog can restore them after
        // recreation.
        Bundle args = new Bundle();
        args.putString("positiveText", positiveText);
        args.putString("negativeText", negativeText);
        args.putString("neutralText", neutralText);
        args.putString("initialText", initialText);
        args.putString("defaultHint", dialog.defaultHint);
        dialog.setArguments(args);
        
        return dialog;
    }
    //endregion Create
    
    //region Event
    /**
     * xử lý sự kiện khi click vào button xóa
     */
    private void onClearClicked(View v)
    {
        // xoa text truoc do
        this.inputField.setText("");
        // Emptying the text also runs the watcher, which shows the error label; the clear button
        // is hidden either way.
        this.clearButton.setVisibility(View.GONE);
    }
    
    /**
     * click vào dồng ý
     */
    private void onConfirmClicked(View v)
    {
        // lay gia tro trong editexr
        if (CommonUtils.isNullOrEmpty(this.inputField.getText().toString()))
        {
            // Blankness is judged by isNullOrEmpty on the untrimmed text; the dialog stays open
            // with the error shown.
            this.errorView.setVisibility(View.VISIBLE);
        }
        else
        {
            this.errorView.setVisibility(View.GONE);
            // Without a listener valid input is neither reported nor closes the dialog.
            if (this.listener != null)
            {
                // The listener gets the trimmed text before dismiss runs.
                this.listener.onConfirmed(this.inputField.getText().toString().trim());
                
                // đóng dialog
                dismiss();
            }
        }
    }
    
    /**
     * click vào hủy
     */
    private void onCancelClicked(View v)
    {
        // Cancel needs a listener although it never calls it; the keyboard is hidden after
        // dismissing.
        if (this.listener != null)
        {
            // huy dialog
            dismiss();
            
            // an ban phim
            CommonUtils.hideKeyboard(getActivity());
        }
    }
    
    /**
     * click vào nút tùy chọn
     */
    private void onExtraClicked(View v)
    {
        if (this.listener != null)
        {
            // Hands over the live dialog; this fragment does not dismiss itself here.
            this.listener.onAction(getDialog());
        }
    }
    //endregion Event
    
    public interface  PayeeSelectListener
    {
        /**
         * Receives the input with surrounding whitespace trimmed.
         */
        void onConfirmed(String data);
        
        void onAction(Dialog dialog);
    }
}
