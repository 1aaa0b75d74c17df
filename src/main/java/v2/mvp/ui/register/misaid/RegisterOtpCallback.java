/*
 * Implements ProgressView for doRegister's LoginUtil sign-in. onStart broadcasts login success on
 * the presenter's view, setProgress passes its int on as a confirm-failure code and logs any
 * exception, and showError shows the message; the other hooks do nothing.
 */
package v2.mvp.ui.register.misaid;

import com.cyretro.finance.common.CommonUtils;

import unnamed.ProgressView;

public class RegisterOtpCallback implements ProgressView {
    /**
     * Used only to reach the view through getRegisterView.
     */
    private final MisaIdPresenter presenter;

    public RegisterOtpCallback(MisaIdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onStart() {
        presenter.getRegisterView().onLoginSuccessBroadcast();
    }

    @Override
    public void setProgress(int i) {
        try{
            presenter.getRegisterView().onConfirmFailed(i);

        }catch (Exception ex){
            CommonUtils.logException(ex,"OtpActivity  onAuthenFailed");
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String message) {
        presenter.getRegisterView().showMessage(message);
    }



}
