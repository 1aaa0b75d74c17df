/*
 * Wraps two account calls on MisaIdPresenter behind one int callback. Each method starts a fresh
 * thread for every call. Success turns into the SUCCSESS code, and an error code passes through
 * unchanged, so callers compare the result against CommonEnum.TwoFactorResultCode.
 */
package v2.mvp.ui.register.misaid;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.misaid.AccountActiveObj;

/**
 * The email account requests of the sign-in screens. Each runs MisaIdPresenter's blocking call on
 * a new thread and answers with the service's error code, or -1 when no answer came.
 */
public final class AccountApi {

    /**
     * Receives one code per request, on whatever thread the presenter calls back on.
     */
    public interface ResultCallback {
        void onResult(int resultCode);
    }

    public static void activeAccountForEmail(AccountActiveObj obj, ResultCallback callback) {
        new Thread(() -> MisaIdPresenter.activateEmail(obj, toActionCallback(callback))).start();
    }

    /**
     * The change call uses its own callback type, so it is adapted inline instead of through
     * toActionCallback.
     */
    public static void changeEmailAccount(AccountActiveObj obj, ResultCallback callback) {
        new Thread(() -> MisaIdPresenter.changeEmail(obj, new MisaIdPresenter.ChangeCallback() {
            @Override
            public void onSuccess() {
                callback.onResult(CommonEnum.TwoFactorResultCode.SUCCSESS.getValue());
            }

            @Override
            public void onError(int errorCode) {
                callback.onResult(errorCode);
            }
        })).start();
    }

    /**
     * Shared adapter used by activeAccountForEmail.
     */
    private static MisaIdPresenter.ActionCallback toActionCallback(ResultCallback callback) {
        return new MisaIdPresenter.ActionCallback() {
            @Override
            public void onSuccess() {
                callback.onResult(CommonEnum.TwoFactorResultCode.SUCCSESS.getValue());
            }

            @Override
            public void onError(int errorCode) {
                callback.onResult(errorCode);
            }
        };
    }
}
