/*
 * Sends a password-setting request through MembershipService on a new thread. It reports the
 * outcome to the view as one int: the response's ErrorCode, or -1 when the response is null or the
 * call throws. The view is called on that background thread, not the UI thread.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.misaid.AccountActiveObj;
import com.cyretro.finance.model.misaid.MISAIDRes;
import com.cyretro.finance.service.MembershipService;
import org.greenrobot.eventbus.Subscribe;

public class SetPasswordPresenter extends BasePresenter<IndexSelectionListener, SetPasswordModel> {
    public SetPasswordPresenter(IndexSelectionListener view) {
        super(view);
    }

    @Override
    public SetPasswordModel createModel() {
        return new SetPasswordModel();
    }

    @Subscribe
    public void onEvent(SetPasswordModel.Holder event) {

    }

    private void checkPassword(AccountActiveObj accountActiveObj) {
        try {
            MISAIDRes misaidRes = new MembershipService().setPasswordV2(accountActiveObj);
            if (misaidRes != null) {
                view.onIndexSelected(misaidRes.ErrorCode);
            } else {
                view.onIndexSelected(-1);
            }
        } catch (Exception ex) {
            // On failure the view is reported -1, as for a null response.
            CommonUtils.logException(ex, "SetPasswordPresenter  SetPasswordV2");
            view.onIndexSelected(-1);
        }
    }

    public void checkPasswordAsync(AccountActiveObj accountActiveObj) {
        // Each call starts its own thread, so repeated calls can run concurrently and report in
        // any order.
        new Thread(() -> checkPassword(accountActiveObj)).start();
    }
}
