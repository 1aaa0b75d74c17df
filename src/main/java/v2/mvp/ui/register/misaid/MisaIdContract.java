package v2.mvp.ui.register.misaid;

import com.cyretro.finance.model.misaid.AccountActiveObj;

/**
 * What MisaIdPresenter offers through this interface.
 */
public interface MisaIdContract {
    void requestDoRegister(AccountActiveObj accountActiveObj, boolean useEmailPhone);

    void requestChangeEmail(AccountActiveObj accountActiveObj, ChangeCallback callback);

    void requestVerifyForgotPassword(AccountActiveObj accountActiveObj, ForgotPasswordCallback callback);

    void requestVerifyChangeEmail(AccountActiveObj accountActiveObj, ActionCallback actionCallback);

    void requestVerifyChangeMobile(AccountActiveObj accountActiveObj, ActionCallback actionCallback);

    void requestActivateEmail(AccountActiveObj accountActiveObj, ActionCallback actionCallback);

    void requestHandleTwoFactorCode(AccountActiveObj obj);

    void requestConfirmAndMigrate(AccountActiveObj accountActiveObj, MigrateCallback migrateCallback);

    void requestSendOtp(AccountActiveObj accountActiveObj, ActionCallback actionCallback);

    void requestSendTwoFactorCode(AccountActiveObj obj, ActionCallback actionCallback);

    void requestResetForgotPassword(AccountActiveObj accountActiveObj, ResetPasswordCallback resetPasswordCallback);

    void requestSetPassword(AccountActiveObj accountActiveObj, SetPasswordCallback setPasswordCallback);

    void requestSendOtpStc(AccountActiveObj accountActiveObj, OtpSendCallback otpSendCallback);

    void requestConfirmPassword(AccountActiveObj accountActiveObj, ConfirmPasswordCallback confirmPasswordCallback);

    void requestVerifyMigrate(AccountActiveObj accountActiveObj, VerifyMigrateCallback verifyMigrateCallback);

    void requestTwoFactorApp(AccountActiveObj accountActiveObj);

    void requestChangeMobile(AccountActiveObj accountActiveObj, ChangeCallback changeCallback);
}
