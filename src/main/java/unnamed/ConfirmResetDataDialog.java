/*
 * Shows a non-cancelable dialog that asks for the user's password before a confirmed action runs.
 * newInstance stores the button texts and callback. onCreateDialog builds the view and wires the
 * show/hide toggle. onResume then reroutes the positive button to onResetClicked. That method
 * checks network and input, then runs CheckPasswordTask. The task verifies the password locally
 * for a local, non-social account, or by a server login otherwise. On success it calls the
 * callback and dismisses; on failure it shows an error line and the dialog stays open.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.service.MembershipService;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;

public class ConfirmResetDataDialog extends BaseDialogFragment {
    /**
     * The button texts are set only by newInstance. A null text means that button is never added
     * to the dialog.
     */
    public String positiveButtonText;
    public String negativeButtonText;
    /**
     * When callback is null, onPositiveClicked and onNegativeClicked do nothing.
     */
    public ConfirmResetDataDialog.ConfirmCallback callback;
    /**
     * Starts true, so the first toggle masks the password, sets the matching icon and flips this
     * to false. The next toggle unmasks it and flips it back.
     */
    public boolean isVisible = true;
    /**
     * The three views are bound in onCreateDialog and stay null before it runs.
     */
    public ImageView imgPasswordToggle;
    public CustomEdittext edtPassword;
    public CustomTextView txtError;

    /**
     * Callback invoked when the password has been confirmed.
     */
    public interface ConfirmCallback {
        void onConfirmed();
    }

    /**
     * onPositiveClicked
     */
    private void onPositiveClicked(DialogInterface dialog, int which) {
        // The keyboard is hidden before the callback runs, so it is not left open over whatever
        // the callback shows.
        if (callback != null) {
            // Hide the keyboard before running the callback
            CommonUtils.hideSoftKeyboard(getActivity(), imgPasswordToggle);
            callback.onConfirmed();
        }
    }

    /**
     * onNegativeClicked
     */
    private void onNegativeClicked(DialogInterface dialog, int which) {
        try {
            // Hiding the keyboard and dismissing happen only when a callback was supplied.
            if (callback != null) {
                // Hide the keyboard before dismissing
                CommonUtils.hideSoftKeyboard(getActivity(), imgPasswordToggle);
                dismiss();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogConfirmPayeeFragment negativeButton onClick");
        }
    }

    /**
     * Called when the reset button is clicked.
     */
    private void onResetClicked(View v) {
        // The checks run in a fixed order: network first, then empty input, then the async check.
        // With no connection, the network message appears even when the password field is empty.
        try {
            // check the network connection
            if (CommonUtils.isNetworkConnected()) {
                // An empty password shows the error line and starts no background work.
                if (CommonUtils.isNullOrEmpty(edtPassword.getText().toString())) {
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText(getResources().getString(2131886205));
                } else {
                    // check whether the password is correct
                    new CheckPasswordTask().execute();
                }
            } else {
                txtError.setVisibility(View.VISIBLE);
                txtError.setText(getResources().getString(2131886604));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogConfirmPayeeFragment positiveButton onClick");
        }
    }

    /**
     * newInstance
     *
     * @param positive positive button text
     * @param negative negative button text
     * @param callback callback
     * @return ConfirmResetDataDialog
     */
    public static ConfirmResetDataDialog newInstance(String positive, String negative, ConfirmResetDataDialog.ConfirmCallback callback) {
        // The values are stored directly on the fields, not in an arguments Bundle.
        ConfirmResetDataDialog dialog = new ConfirmResetDataDialog();
        dialog.positiveButtonText = positive;
        dialog.negativeButtonText = negative;
        dialog.callback = callback;
        return dialog;
    }

    /**
     * Shows or hides the password on click.
     */
    public final void toggleVisibility() {
        try {
            // Each branch swaps both the icon and the transformation method; the flip below keeps
            // the next call on the other branch.
            if (this.isVisible) {
                imgPasswordToggle.setImageDrawable(getResources().getDrawable(2131232557, getContext().getTheme()));
                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // This moves the cursor back to the end of the text after the transformation
                // method changes.
                edtPassword.setSelection(edtPassword.getText().length());
            } else {
                imgPasswordToggle.setImageDrawable(getResources().getDrawable(2131232556, getContext().getTheme()));
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                edtPassword.setSelection(edtPassword.getText().length());
            }
            isVisible = !isVisible;
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogConfirmPassword doShowAndHideIconVisible");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The result of the super call is discarded; the AlertDialog built below is the dialog
        // that is shown.
        super.onCreateDialog(savedInstanceState);
        View view = LayoutInflater.from(getActivity()).
                inflate(2131493085, (ViewGroup) getActivity().findViewById(2131296835));
        edtPassword = view.findViewById(2131296927);
        imgPasswordToggle = view.findViewById(2131297204);
        txtError = view.findViewById(2131299367);
        // Any text makes the toggle icon visible. Clearing the field hides both the toggle and any
        // error shown.
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0)
                    imgPasswordToggle.setVisibility(View.VISIBLE);
                else {
                    imgPasswordToggle.setVisibility(View.GONE);
                    txtError.setVisibility(View.GONE);
                }
            }
        });
        // Opens the soft keyboard as soon as the dialog is created.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        imgPasswordToggle.setOnClickListener(this::onToggleClicked);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // With cancelable false, back presses and outside touches do not close the dialog, so only
        // the buttons or a successful check close it.
        setCancelable(false);
        if (positiveButtonText != null)
            builder.setPositiveButton(positiveButtonText, this::onPositiveClicked);
        if (negativeButtonText != null)
            builder.setNegativeButton(negativeButtonText, this::onNegativeClicked);
        return builder.create();
    }

    private void onToggleClicked(View v) {
        toggleVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // By onResume the DialogFragment has shown the dialog in onStart, so its buttons exist and
        // can be styled here.
        AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            Button negative = d.getButton(Dialog.BUTTON_NEGATIVE);
            Button positive = d.getButton(Dialog.BUTTON_POSITIVE);
            Button nutral = d.getButton(Dialog.BUTTON_NEUTRAL);
            positive.setTextColor(getResources().getColor(2131100828));
            negative.setTextColor(getResources().getColor(2131100804));
            nutral.setTextColor(getResources().getColor(2131100851));
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "Roboto_Medium.ttf");
            positive.setTypeface(font);
            negative.setTypeface(font);
            nutral.setTypeface(font);
            // Replacing the positive button's click listener stops the builder's handler from
            // running. A positive click therefore no longer auto-dismisses the dialog or reaches
            // onPositiveClicked; it starts the password check instead.
            positive.setOnClickListener(this::onResetClicked);
        }
    }

    /**
     * Task that checks the password.
     */
    public class CheckPasswordTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * resultCode is set to LessConnection in onPreExecute. It is overwritten only by a local
         * match or by the login result, then read at the end of doInBackground.
         */
        public Integer resultCode;

        public CheckPasswordTask() {
            super();
        }

        /**
         * doInBackground
         *
         * @param aVoid aVoid
         * @return whether the password is correct
         */
        @Override
        public Boolean doInBackground(Void... aVoid) {
            // check the password
            boolean isSuccess = false;
            try {
                MembershipService membershipService = new MembershipService();
                try {
                    // For a non-social local account, the trimmed input is compared with the
                    // decrypted stored password. Otherwise the decrypted user name and the trimmed
                    // input are sent to MembershipService.login, and its code becomes resultCode.
                    boolean isLoginSocial = SettingsCache.getInstance().getBoolean("IsLoginSocial");
                    if (!isLoginSocial && UserSettings.isLocalAccount()) {
                        // On a mismatch resultCode stays LessConnection, so the comparison below
                        // yields false.
                        if (edtPassword.getText().toString().trim().equals(CommonUtils.decrypt(UserSettings.getPasswordCrypt()))) {
                            resultCode = CommonEnum.LoginResultCode.Success.getValue();
                        } else {
                            CommonUtils.showToastError(getContext(), getString(2131886545));
                            CommonUtils.hideSoftKeyboard(getActivity(), imgPasswordToggle);
                        }
                    } else {
                        resultCode = membershipService.login(CommonUtils.decrypt(UserSettings.getUserNameCrypt()), edtPassword.getText().toString().trim(), "", 0);
                    }
                } catch (Exception ignored) {
                    // An exception from the lookup or the login returns false without being
                    // logged.
                    return false;
                }
                // login succeeded
                if (resultCode == CommonEnum.LoginResultCode.Success.getValue()) {
                    // True only when resultCode equals the Success value; every other code falls
                    // through to false.
                    return true;
                }
                return isSuccess;
            } catch (Exception e) {
                CommonUtils.logException(e, "ConfirmResetData CheckPassWordTask");
                return false;
            }
        }

        /**
         * onPreExecute
         */
        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground, so each execution starts from a
            // non-success code.
            resultCode = CommonEnum.LoginResultCode.LessConnection.getValue();
        }

        /**
         * onPostExecute
         *
         * @param result result
         */
        @Override
        public void onPostExecute(Boolean result) {
            // if the password was confirmed
            if (result) {
                // On success the error is cleared and the keyboard hidden before the callback
                // runs; the dialog is dismissed last.
                txtError.setVisibility(View.GONE);
                CommonUtils.hideSoftKeyboard(getActivity(), imgPasswordToggle);
                callback.onConfirmed();
                dismiss();
            } else {
                // Any false result shows the same message, whether the cause was a wrong password,
                // a failed login or an exception.
                txtError.setVisibility(View.VISIBLE);
                txtError.setText(2131889345);
            }
        }

    }
}
