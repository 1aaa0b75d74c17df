package v2.mvp.ui.register.misaid;

import com.cyretro.finance.model.misaid.AccountActiveObj;

/**
 * Presenter contract, implemented by MisaIdPresenter, with callback types nested in it. This
 * screen uses only submitNewPassword and confirmNewPassword.
 */
public interface ResetPasswordPresenter {
    void sendOtp(AccountActiveObj accountActiveObj, MisaIdPresenter.OtpSendCallback callback);
    void confirmPassword(AccountActiveObj accountActiveObj, MisaIdPresenter.ConfirmPasswordCallback callback);
    void requestChange(AccountActiveObj accountActiveObj, MisaIdPresenter.ChangeCallback callback);
    /**
     * Its callback answers with onSuccess() or onFailure(errorCode), and ResetPassWordActivity
     * finishes on either.
     */
    void confirmNewPassword(AccountActiveObj accountActiveObj, MisaIdPresenter.VerifyMigrateCallback callback);
    void forgotPassword(AccountActiveObj accountActiveObj, MisaIdPresenter.ForgotPasswordCallback callback);

    /**
     * The callback receives an int result code. The activity treats only
     * TwoFactorResultCode.SUCCSESS as success.
     */
    void submitNewPassword(AccountActiveObj accountActiveObj, MisaIdPresenter.ResetPasswordCallback callback);

    void requestAction(AccountActiveObj accountActiveObj, MisaIdPresenter.ActionCallback callback);

    void submitAction(AccountActiveObj accountActiveObj, MisaIdPresenter.ActionCallback callback);

    void verifyAction(AccountActiveObj accountActiveObj, MisaIdPresenter.ActionCallback callback);

    void verifyChange(AccountActiveObj accountActiveObj, MisaIdPresenter.ChangeCallback callback);

    void confirmAction(AccountActiveObj accountActiveObj, MisaIdPresenter.ActionCallback callback);

    void checkAction(AccountActiveObj accountActiveObj, MisaIdPresenter.ActionCallback callback);

    void updateAccount(AccountActiveObj accountActiveObj);

    void saveAccount(AccountActiveObj accountActiveObj);

    void migrateAccount(AccountActiveObj accountActiveObj, MisaIdPresenter.MigrateCallback callback);

    void submitAccount(AccountActiveObj accountActiveObj, boolean enabled);

    void setPassword(AccountActiveObj accountActiveObj, MisaIdPresenter.SetPasswordCallback callback);

}
