package unnamed;

import android.app.Activity;

import com.cyretro.finance.model.UserLoginInfo;
import com.cyretro.finance.model.misaid.AccountActiveObj;

/**
 * Signs in again as a saved account: the entered credentials must belong to that account. The
 * sign-in reports to the view from a background thread.
 */
public class ConfirmAccountPresenter extends BasePresenter<TripEventView, BaseModel> implements ConfirmAccountContract {

    public ConfirmAccountPresenter(TripEventView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public void login(String userName, String password, UserLoginInfo userLoginInfo) {
        LoginUtil.getInstance((Activity) context).loginNormalOnlineAsync(userLoginInfo, userName, password, new ProgressView() {
            @Override
            public void onStart() {
                view.onDataLoaded();
            }

            @Override
            public void showError(String message) {
                view.showError(message);
            }

            @Override
            public void showLoading() {
            }

            /** Sent when the credentials belong to another account than the saved one. */
            @Override
            public void hideLoading() {
                view.refreshView();
            }

            @Override
            public void setProgress(int errorCode) {
                view.setTabIndex(errorCode);
            }

            @Override
            public void showEmpty() {
                view.hideLoading();
            }
        });
    }

    @Override
    public void activateAccount(AccountActiveObj request, RegisterMISAIDPresenter.AccountActiveCallback callback) {
        new Thread(() -> SwitchUserLoginPresenter.activateAccountSync(request, callback)).start();
    }
}
