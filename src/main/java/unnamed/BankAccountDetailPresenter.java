/*
 * Presenter that turns bank-account view actions into calls on a BankAccountDetailModel and turns
 * the model's events back into view updates. The link, disconnect and delete actions switch
 * loading on, create the model if it is missing, then call it; their results arrive later as
 * BankAccountDetailModel events, which the @Subscribe handlers route to view methods after
 * clearing loading. Saving a bank configuration builds a request from user settings and the
 * account, then sends it on a new thread, which updates the view itself. The model field is shared
 * by every action, and getBankConnectUrl and updateBankAccount use it without creating it, so a
 * model-creating call must come first.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.banks.BankConfigRequest;
import com.cyretro.finance.model.banks.BankConfigResponse;
import com.cyretro.finance.service.MembershipService;

import java.util.List;
import org.greenrobot.eventbus.Subscribe;

public class BankAccountDetailPresenter extends BasePresenter<BankAccountDetailViewContract, BankAccountDetailModel> implements BankAccountDetailPresenterContract {
    /**
     * Passed to every model this presenter builds; the action methods take their own bankCode and
     * userId arguments and pass those to the model rather than these fields.
     */
    public String bankCode;
    public String accessToken;
    public String userId;
    public String bankName;

    public BankAccountDetailPresenter(BankAccountDetailViewContract bankAccountDetailViewContract, String bankCode, String bankName, String accessToken, String userId) {
        super(bankAccountDetailViewContract);
        this.bankCode = bankCode;
        this.accessToken = accessToken;
        this.userId = userId;
        this.bankName = bankName;
    }


    /**
     * Called lazily by the link, disconnect and delete actions, and on every call by
     * loadBankAccounts, which replaces any existing model.
     */
    @Override
    public BankAccountDetailModel createModel() {
        return new BankAccountDetailModel(bankCode, bankName, accessToken, userId);
    }

    @Override
    public void getBankLinkUrl(String bankCode) {
        // Any exception from building or calling the model lands here; loading is cleared in this
        // block because no event handler will run for it, and the message is shown through
        // showMessage.
        try {
            view.setLoading(true);
            if(model == null) {
                model = createModel();
            }
            model.linkBank(bankCode);
        }catch (Exception e){
            view.setLoading(false);
            view.showMessage(e.getMessage());
            CommonUtils.logException(e, "BankAccountDetailPresenter getBankLinkUrl");
        }
    }

    @Override
    public void getBankDisconnectUrl(String bankCode, String accountNumber) {
        // Failures are shown as a warning, the same channel the DisconnectErrorEvent handler uses.
        try {
            view.setLoading(true);
            if(model == null) {
                model = createModel();
            }
            model.disconnectBank(bankCode, accountNumber);
        }catch (Exception e){
            view.setLoading(false);
            view.showWarning(e.getMessage());
            CommonUtils.logException(e, "BankAccountDetailPresenter getBankDisconnectUrl");
        }
    }

    @Override
    public void deleteBankLink(String userId, String userName, String adminBankName, String isUserLink, String adminId, String bankId) {
        // Failures are shown through showInfo, the same channel the DeleteErrorEvent handler uses.
        try {
            view.setLoading(true);
            if(model == null) {
                model = createModel();
            }
            model.deleteBank(userId, userName, adminBankName, isUserLink, adminId, bankId);
        }catch (Exception e){
            view.setLoading(false);
            view.showInfo(e.getMessage());
            CommonUtils.logException(e, "BankAccountDetailPresenter deleteBankLink");
        }
    }

    @Override
    public void loadBankAccounts(List<BankAccountInfo> listData) {
        // Replaces the model and hands listData straight to the view without a model call; on
        // failure the message goes to showSuccess, and loading is not cleared in either path.
        try {
            view.setLoading(true);
            model = createModel();
            view.showCategories(listData);
        }catch (Exception e){
            CommonUtils.logException(e, "BankAccountDetailPresenter loadBankAccounts");
            view.showSuccess(e.getMessage());
        }
    }

    /**
     * Runs on the worker thread started by saveBankConfig, so the view calls below are made from
     * that thread. A result message matching "Success" in any letter case counts as saved; a null
     * response or any other message only hides the empty state.
     */
    private void sendBankConfig(BankConfigRequest pRequest, BankAccountInfo bankInfo) {
        BankConfigResponse response = new MembershipService().updateBankConfig(pRequest);
        if (response != null && !CommonUtils.isNullOrEmpty(response.getResultMessage())
                && response.getResultMessage().equalsIgnoreCase("Success")) {
            // Only the six displayed fields are copied into a new object, which is then shown as
            // the saved category.
            BankAccountInfo bankSaved = new BankAccountInfo();
            bankSaved.setBankId(bankInfo.getBankId());
            bankSaved.setBankCode(bankInfo.getBankCode());
            bankSaved.setBankName(bankInfo.getBankName());
            bankSaved.setBankLogo(bankInfo.getBankLogo());
            bankSaved.setBankAccountNumber(bankInfo.getBankAccountNumber());
            bankSaved.setBankAccountName(bankInfo.getBankAccountName());

            view.showCategory(bankSaved);
        } else {
            view.hideEmptyState();
        }
    }
    @Override
    public void saveBankConfig(BankAccountInfo bankInfo) {
        // Only building the request and starting the thread are guarded; an exception thrown
        // inside sendBankConfig happens on the other thread and is not caught here. Loading is
        // switched on here, but neither this method nor sendBankConfig switches it off.
        try {
            view.setLoading(true);
            BankConfigRequest request = new BankConfigRequest();
            request.setUserId(UserSettings.getUserId());
            request.setBankId(bankInfo.getBankId());
            request.setBankCode(bankInfo.getBankCode());

            // The full name is set only when it is non-empty; otherwise the request is sent
            // without one.
            if(!CommonUtils.isNullOrEmpty(CommonUtils.getFullName())){
                String nameAccount = CommonUtils.getFullName();
                request.setFullName(nameAccount);
            }
            request.setEmail(UserSettings.getEmail());
            request.setPhoneNumber(UserSettings.getMobile());

            request.setBankAccountNumber(bankInfo.getBankAccountNumber());
            request.setBankAccountName(bankInfo.getBankAccountName());
            Thread thread = new Thread(()->sendBankConfig(request, bankInfo));
            thread.start();
        }catch (Exception e){

            CommonUtils.logException(e, "BankAccountDetailPresenter saveBankConfig");
        }
    }

    @Override
    public void getBankConnectUrl(String bankCode) {
        // Unlike the other actions there is no lazy creation and no try block, so with a null
        // model this throws a NullPointerException to the caller after loading has been switched
        // on.
        view.setLoading(true);
        model.connectBank(bankCode);
    }

    /**
     * Each handler calls the base handler first, then, for a non-null event, clears loading and
     * passes event.data to one view method; a linked bank's data becomes the title.
     */
    @Subscribe
    public void onEvent(BankAccountDetailModel.BankLinkedEvent event) {
       super.onEvent(event);
        if(event != null) {
            view.setLoading(false);
            view.showTitle(event.data);
        }
    }

    @Subscribe
    public void onEvent(BankAccountDetailModel.LoadErrorEvent event) {
        super.onEvent(event);
        if(event != null) {
            view.setLoading(false);
            // Load errors are passed to showSuccess, not to an error method.
            view.showSuccess(event.data);
        }
    }

    @Subscribe
    public void onEvent(BankAccountDetailModel.ShowMessageEvent event) {
       super.onEvent(event);
        if(event != null) {
            view.setLoading(false);
            // ShowMessageEvent data goes to showError, while ErrorMessageEvent and
            // ConnectErrorEvent data below go to showMessage.
            view.showError(event.data);
        }
    }

    @Subscribe
    public void onEvent(BankAccountDetailModel.ErrorMessageEvent event) {
       super.onEvent(event);
        if(event != null) {
            view.setLoading(false);
            view.showMessage(event.data);
        }
    }

    @Subscribe
    public void onEvent(BankAccountDetailModel.ConnectErrorEvent event) {
       super.onEvent(event);
        if(event != null) {
            view.setLoading(false);
            view.showMessage(event.data);
        }
    }

    @Subscribe
    public void onEvent(BankAccountDetailModel.DisconnectErrorEvent event) {
       super.onEvent(event);
        if(event != null) {
            view.setLoading(false);
            view.showWarning(event.data);
        }
    }

    @Subscribe
    public void onEvent(BankAccountDetailModel.DisconnectSuccessEvent event) {
       super.onEvent(event);
        if(event != null) {
            view.setLoading(false);
            // Success ignores event.data and only switches the view to its empty state.
            view.showEmptyState();
        }
    }

    @Subscribe
    public void onEvent(BankAccountDetailModel.DeleteErrorEvent event) {
       super.onEvent(event);
        if(event != null) {
            view.setLoading(false);
            view.showInfo(event.data);
        }
    }

    @Override
    public void updateBankAccount(BankAccountInfo bankAccount) {
        // No lazy creation and no loading change; with a null model the NullPointerException is
        // caught and only logged.
        try {
            model.updateAccount(bankAccount);
        }catch (Exception e){
            CommonUtils.logException(e, "BankAccountDetailPresenter updateBankAccount");
        }
    }
}
