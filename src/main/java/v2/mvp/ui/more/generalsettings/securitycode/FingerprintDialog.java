/*
 * Builds a modal alert dialog from a fingerprint layout and pairs it with a FingerprintHelper
 * created with the dialog itself as its authentication callback. show() displays the dialog and
 * then starts listening only if hardware is detected and fingerprints are enrolled; otherwise it
 * shows a toast and closes at once. Every closing path goes through dismissDialog, which stops the
 * helper before cancelling the dialog. Only onCryptoAuthenticated notifies the registered
 * FingerprintCallback; a plain success, a failure or a hardware error closes the dialog without
 * telling the caller.
 */
package v2.mvp.ui.more.generalsettings.securitycode;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretro.finance.common.CommonUtils;

import unnamed.FingerprintAuthCallback;
import unnamed.FingerprintHelper;
import vn.com.cyretro.misafinancialbook.R;

public class FingerprintDialog implements FingerprintAuthCallback {
    /**
     * Optional listener set through setCallback; when it is null, a crypto-authenticated result
     * still closes the dialog but notifies no one.
     */
    public FingerprintCallback callback;

    public interface FingerprintCallback {
        void onSuccess();
    }

    public AlertDialog.Builder builder;
    public AlertDialog dialog;
    /**
     * Set only by the cancel button; onAuthError reads it so that codes 566 and 843 show no
     * hardware toast and cause no second dismiss once the user has closed the dialog.
     */
    public boolean cancelledByUser = false;
    public Context context;

    public View dialogView;
    public TextView messageText;
    public TextView cancelButton;

    public FingerprintHelper fingerprintHelper;

    public FingerprintDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);

        dialogView = View.inflate(context, R.layout.dialog_fingerprint, null);

        messageText = dialogView.findViewById(R.id.message_text);
        TextView titleText = dialogView.findViewById(R.id.dialog_title);
        cancelButton = dialogView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this::onCloseClick);

        // Set view to dialog
        builder.setView(dialogView);

        // Create dialog
        dialog = builder.create();
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);

        builder.setInverseBackgroundForced(true);

        // Set text for message
        setMessage(context.getString(R.string.fingerprint_placeholder));
        // The title string is a format pattern whose placeholder receives the capitalised app
        // name.
        titleText.setText(String.format(context.getString(R.string.fingerprint_title), context.getString(R.string.app_name_capital)));

        // Launch fingerprint authenticator
        fingerprintHelper = FingerprintHelper.create(this.context, this);
    }

    private void onCloseClick(View view) {
        try {
            // The flag is raised before dismissDialog so that an error callback arriving
            // afterwards sees the close as the user's.
            cancelledByUser = true;
            dismissDialog();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MISADialogWarning onCloseClick");
        }
    }

    @Override
    public void onAuthSucceeded() {
        try {
            dismissDialog();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CheckFingerDialog.java");
        }
    }

    /**
     * show dialog
     */
    public void show() {
        try {
            // The isShowing guard keeps a repeated show() from starting the helper twice.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
                // disable padding of dialog
                ((ViewGroup) dialogView.getParent()).setPadding(0, 0, 0, 0);
                // Start listening
                startListening();
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "CheckFingerDialog.java");
        }
    }

    /**
     * Shared exit for the cancel button and the auth callbacks; the helper is stopped before the
     * dialog is cancelled.
     */
    public final void dismissDialog() {
        if (fingerprintHelper != null) {
            fingerprintHelper.stopListening();
        }
        dialog.cancel();
    }

    @Override
    public void onCryptoAuthenticated(FingerprintManager.CryptoObject cryptoObject) {
        try {
            if (callback != null) {
                // The listener runs before the dialog closes; in the security screen it finishes
                // the activity.
                callback.onSuccess();
            }
            dismissDialog();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CheckFingerDialog.java");
        }
    }

    @Override
    public void onAuthFailed() {
        try {
            // An unrecognised finger shows a toast and closes the dialog, so trying again means
            // opening it anew.
            CommonUtils.showToastError(context, context.getResources().getString(R.string.fingerprint_not_recognized));
            dismissDialog();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CheckFingerDialog.java");
        }
    }

    @Override
    public void onAuthError(int errMsgId, String errString) {
        try {
            switch (errMsgId) {
                // Code 456 keeps the dialog open and only replaces its message with a retry
                // prompt; codes 566 and 843 close it; every other code is ignored.
                case 456:
                    setMessage(context.getString(R.string.fingerprint_please_try_again));
                    break;
                case 566:
                case 843:
                    if (!cancelledByUser) {
                        Toast.makeText(context, R.string.fingerprint_hardware_unavailable, Toast.LENGTH_LONG).show();

                        dismissDialog();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CheckFingerDialog.java");
        }
    }

    @Override
    public void onAuthStarted() {
    }

    public final void startListening() {
        // Both checks must pass; missing hardware or no enrolled fingerprints shows a toast and
        // closes the dialog that was just shown.
        if (!fingerprintHelper.isHardwareDetected() || !fingerprintHelper.hasEnrolledFingerprints()) {
            Toast.makeText(context, R.string.fingerprint_cannot_be_used_on_device, Toast.LENGTH_LONG).show();

            dismissDialog();
        } else {
            fingerprintHelper.startListening();
        }
    }

    public void setCallback(FingerprintCallback fingerprintCallback) {
        callback = fingerprintCallback;
    }

    public final void setMessage(String message) {
        messageText.setText(message);
    }
}
