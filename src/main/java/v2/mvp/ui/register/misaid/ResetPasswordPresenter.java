/*
 * Lists the account requests that a screen can ask of its presenter. Each request takes an
 * AccountActiveObj, and most report back through a callback type nested in MisaIdPresenter.
 */
package v2.mvp.ui.register.misaid;

import com.cyretro.finance.model.misaid.AccountActiveObj;

/**
 * What the account (MISA ID) screens ask of their presenter; MisaIdPresenter carries it out, with
 * the callback types nested in it.
 */
public interface ResetPasswordPresenter {
    /**
     * Neither this method, requestHandleTwoFactorCode nor requestTwoFactorApp takes a callback
     * parameter, so no result comes back through their arguments.
     */
    void requestDoRegister(AccountActiveObj accountActiveObj, boolean useEmailPhone);

    void requestChangeEmail(AccountActiveObj accountActiveObj, MisaIdPresenter.ChangeCallback callback);

    void requestVerifyForgotPassword(AccountActiveObj accountActiveObj, MisaIdPresenter.ForgotPasswordCallback callback);

    void requestVerifyChangeEmail(AccountActiveObj accountActiveObj, MisaIdPresenter.ActionCallback actionCallback);

    void requestVerifyChangeMobile(AccountActiveObj accountActiveObj, MisaIdPresenter.ActionCallback actionCallback);

    void requestActivateEmail(AccountActiveObj accountActiveObj, MisaIdPresenter.ActionCallback actionCallback);

    void requestHandleTwoFactorCode(AccountActiveObj obj);

    void requestConfirmAndMigrate(AccountActiveObj accountActiveObj, MisaIdPresenter.MigrateCallback migrateCallback);

    void requestSendOtp(AccountActiveObj accountActiveObj, MisaIdPresenter.ActionCallback actionCallback);

    void requestSendTwoFactorCode(AccountActiveObj obj, MisaIdPresenter.ActionCallback actionCallback);

    /**
     * ResetPassWordActivity passes a lambda that takes one int result code and compares it with
     * TwoFactorResultCode.SUCCSESS.
     */
    void requestResetForgotPassword(AccountActiveObj accountActiveObj, MisaIdPresenter.ResetPasswordCallback resetPasswordCallback);

    void requestSetPassword(AccountActiveObj accountActiveObj, MisaIdPresenter.SetPasswordCallback setPasswordCallback);

    void requestSendOtpStc(AccountActiveObj accountActiveObj, MisaIdPresenter.OtpSendCallback otpSendCallback);

    void requestConfirmPassword(AccountActiveObj accountActiveObj, MisaIdPresenter.ConfirmPasswordCallback confirmPasswordCallback);

    /**
     * ResetPassWordActivity calls this only after a successful reset, with userId, Password and
     * UserName filled. Its callback has onSuccess and onError(int errorCode).
     */
    void requestVerifyMigrate(AccountActiveObj accountActiveObj, MisaIdPresenter.VerifyMigrateCallback verifyMigrateCallback);

    void requestTwoFactorApp(AccountActiveObj accountActiveObj);

    void requestChangeMobile(AccountActiveObj accountActiveObj, MisaIdPresenter.ChangeCallback changeCallback);
}
