/*
 * Dialog with a title, a name input and two buttons. newInstance fills the title, hint and
 * listener; bindContent then finds the views in initView before configData fills them, and that
 * order is needed because configData writes to those views. The positive button only reports to
 * the listener, while the negative button reports and then dismisses. Callers read the entered
 * name through getInputText.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.customview.CustomButton;
import v2.mvp.customview.CustomGeneralEditText;
import v2.mvp.customview.CustomTextViewV2;

public class PaymentScheduleEnterNameDialog extends BaseButtonDialogFragment {

    /**
     * Index 0 styles the positive button and index 1 the negative one; null or empty leaves both
     * as the layout defines them.
     */
    public ButtonConfig[] buttonConfigs;
    public String dialogTitle;
    public String hintText;
    public BaseDialogListener confirmListener;
    /**
     * Not set by newInstance; assign it before bindContent runs for the input to start with text.
     */
    public String initialText;

    public CustomTextViewV2 titleView;
    public CustomGeneralEditText nameInput;
    public CustomButton negativeButton;
    public CustomButton positiveButton;

    public PaymentScheduleEnterNameDialog() {
    }

    /**
     * The first argument becomes the title and the second the input hint; customButtons is set so
     * the base dialog uses this layout's own buttons.
     */
    public static PaymentScheduleEnterNameDialog newInstance(final String possibleFormats, String currentFormat, final BaseDialogListener listener) {
        PaymentScheduleEnterNameDialog pdFormat = new PaymentScheduleEnterNameDialog();

        pdFormat.dialogTitle = possibleFormats;
        pdFormat.hintText = currentFormat;
        pdFormat.confirmListener = listener;
        pdFormat.customButtons = true;

        return pdFormat;
    }

    /**
     * Does not dismiss; closing on a positive press is left to the listener, which receives the
     * dialog and can read getInputText.
     */
    public View.OnClickListener positiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (confirmListener != null) {
                    confirmListener.onPositive(self());
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "PaymentScheduleEnterNameDialog positiveOnClickListener");
            }
        }
    };

    public View.OnClickListener negativeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (confirmListener != null) {
                    confirmListener.onNegative(self());
                }

                // Dismisses whether or not a listener is set.
                PaymentScheduleEnterNameDialog.this.dismiss();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "PaymentScheduleEnterNameDialog negativeOnClickListener");
            }
        }
    };

    @Override
    public int getLayoutId() {
        return 2131493156;
    }

    @Override
    public void bindContent(View rootView) {
        // initView must run first, since configData writes into the views it finds.
        initView(rootView);
        configData();
    }

    public final void configData() {
        try {
            titleView.setText(dialogTitle);
            nameInput.setHintText(hintText);
            nameInput.setText(initialText);

            if (buttonConfigs != null && buttonConfigs.length > 0) {
                positiveButton.setText(getString(buttonConfigs[0].stringResId));
                positiveButton.setTextColor(buttonConfigs[0].colorResId);

                if (buttonConfigs.length > 1) {
                    negativeButton.setText(getString(buttonConfigs[1].stringResId));
                    negativeButton.setTextColor(buttonConfigs[1].colorResId);
                }
            }

            // Brings up the keyboard on the input's inner edit text once the content is filled.
            CommonUtils.showKeyboard(getActivity(), nameInput.editText);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PaymentScheduleEnterNameDialog configData");
        }
    }

    public final void initView(View view) {
        try {
            titleView = view.findViewById(R.id.tvTitle);

            nameInput = view.findViewById(R.id.edNameInput);
            negativeButton = view.findViewById(R.id.btnNegative);
            positiveButton = view.findViewById(R.id.btnPositive);

            negativeButton.setOnClickListener(negativeClickListener);
            positiveButton.setOnClickListener(positiveClickListener);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PaymentScheduleEnterNameDialog initView");
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Hides the keyboard opened in configData after the base teardown.
            CommonUtils.hideKeyboard(getActivity());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PaymentScheduleEnterNameDialog onDestroy");
        }
    }

    /**
     * Needs initView to have run, since it reads from the input view found there.
     */
    public String getInputText() {
        return CommonUtils.validateString(nameInput.getText());
    }

    /**
     * Lets the anonymous click listeners pass the dialog itself, since this inside them refers to
     * the listener.
     */
    public final BaseButtonDialogFragment self() {
        return this;
    }
}
