package unnamed;

import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.licenseagreement.v2.AgrementInfoRequest;
import com.cyretro.finance.model.licenseagreement.v2.TermsOfServiceDto;
import com.cyretro.finance.model.misaid.AccountActiveObj;
import com.cyretro.finance.model.misaid.MISAIDRes;
import com.cyretro.finance.model.misaid.RegisterObj;
import com.cyretro.finance.service.MembershipService;
import com.cyretro.finance.common.CommonUtils;

/**
 * The account registration presenter, and the callback of an account activation request. Each
 * request runs on its own thread.
 */
public class RegisterMISAIDPresenter extends BasePresenter<IRegisterMISAIDView, BaseModel> implements IRegisterMISAIDPresenter {
    public interface AccountActiveCallback {
        void onSuccess();

        /** errorCode is the server's result code, or -1 when it sent no answer. */
        void onFailure(int errorCode);
    }

    public RegisterMISAIDPresenter(IRegisterMISAIDView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    /**
     * The latest terms in the app's language: "vi" or else "en".
     */
    @Override
    public void getTermsOfService() {
        new Thread(() -> {
            try {
                AgrementInfoRequest request = new AgrementInfoRequest();
                String language = UserSettings.getLanguage();
                request.setLanguage("vi".equalsIgnoreCase(language) ? language : "en");
                TermsOfServiceDto terms = new MembershipService().getLatestTermsOfService(request);
                view.onGetTermsOfServiceSuccess(terms);
            } catch (Exception e) {
                CommonUtils.logException(e, "RegisterMISAIDPresenter getTermsOfService");
                view.onRequestFinished();
            }
        }).start();
    }

    /**
     * Reports the server's error code, or -1 when no answer came.
     */
    @Override
    public void register(RegisterObj registerObj) {
        new Thread(() -> {
            try {
                MISAIDRes result = new MembershipService().misaId("RegisterMISAID", registerObj);
                view.onRegisterResult(result != null ? result.ErrorCode : -1);
            } catch (Exception e) {
                CommonUtils.logException(e, "RegisterMISAIDPresenter register");
                view.onRegisterResult(-1);
            }
        }).start();
    }

    @Override
    public void requestActiveAccount(AccountActiveObj request, AccountActiveCallback callback) {
        new Thread(() -> SwitchUserLoginPresenter.activateAccountSync(request, callback)).start();
    }
}
