/*
 * Maps a numeric result code from the account service to a localized message, using the
 * TwoFactorResultCode values as the keys and the caller's Context to resolve the string resource.
 */
package unnamed;

import android.content.Context;

import com.cyretro.finance.common.CommonEnum;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Texts for the result codes of the account (MISA ID) service.
 */
public class ErrorMessages {
    /**
     * The text for a result code of CommonEnum.TwoFactorResultCode; any other code gets the general
     * error text.
     */
    public static String getMessage(int errorCode, Context context) {
        // Starts at the general error text, so a code that no branch below matches, including
        // negative or unknown server values, falls through to it.
        int resId = R.string.misaid_error_unknown;
        if (errorCode == CommonEnum.TwoFactorResultCode.OTP_FAIL.getValue()) {
            resId = R.string.misaid_error_otp;
        } else if (errorCode == CommonEnum.TwoFactorResultCode.username_or_pass_invalid.getValue()) {
            resId = R.string.misaid_error_wrong_login;
        } else if (errorCode == CommonEnum.TwoFactorResultCode.TWOFACTOR.getValue()) {
            resId = R.string.misaid_error_two_factor;
        } else if (errorCode == CommonEnum.TwoFactorResultCode.TOKEN_FAIL.getValue()) {
            resId = R.string.misaid_error_token;
        } else if (errorCode == CommonEnum.TwoFactorResultCode.Email_INACTIVE.getValue()) {
            resId = R.string.misaid_error_email_inactive;
        } else if (errorCode == CommonEnum.TwoFactorResultCode.EMAIL_REGISTER.getValue()) {
            resId = R.string.misaid_error_email_registered;
        } else if (errorCode == CommonEnum.TwoFactorResultCode.PHONE_INACTIVE.getValue()) {
            resId = R.string.misaid_error_phone_inactive;
        } else if (errorCode == CommonEnum.TwoFactorResultCode.PHONE_REGISTER.getValue()) {
            resId = R.string.misaid_error_phone_registered;
        }
        // Only one resource is resolved, after the chain has settled on its id, and the first
        // branch whose code equals errorCode wins.
        return context.getString(resId);
    }
}
