/*
 * Runs each bank-link request on a new background thread, calls a fresh MembershipService with the
 * user id from UserSettings, and reports to the view straight from that thread. The view is
 * therefore called off the main thread, so any widget update has to be posted back to the UI
 * thread. Requests share no state besides the view, and concurrent requests can answer in any
 * order.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ObjectResultEntity;
import com.cyretro.finance.model.bank.BankTransactionHistory;
import com.cyretro.finance.model.banks.BankConfigRequest;
import com.cyretro.finance.model.banks.BankConfigResponse;
import com.cyretro.finance.service.MembershipService;

import java.util.List;

/**
 * The bank-link requests. Each runs the membership call on its own thread and answers the view
 * from that thread.
 */
public class BankLinkPresenterImpl extends BasePresenter<BankLinkView, BaseModel> implements BankLinkPresenter {

    public BankLinkPresenterImpl(BankLinkView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        // No model is used; every request goes to MembershipService directly.
        return null;
    }

    @Override
    public void getBanks() {
        new Thread(() -> {
            try {
                ObjectResultEntity<List<BankInfo>> result = new MembershipService().getLinkBanks(UserSettings.getUserId());
                // A null result and a result without data both count as failure.
                if (result != null && result.getData() != null) {
                    view.onGetBanksSuccess(result.getData());
                } else {
                    // With no result at all there is no server message, so the view gets an empty
                    // string.
                    view.onLoadBanksError(result != null ? result.getMessage() : "");
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "BankLinkPresenterImpl getBanks");
                // The exception's message can be null and is passed on as it is.
                view.onLoadBanksError(ex.getMessage());
            }
        }).start();
    }

    @Override
    public void getBankLinkUrl(BankInfo bank) {
        new Thread(() -> {
            try {
                // Loading is switched off on both the answer path and the exception path, so a
                // failed call does not leave the indicator showing.
                view.setLoading(true);
                ObjectResultEntity<String> result = new MembershipService().getBankLinkUrl(UserSettings.getUserId(), bank.getCode());
                view.setLoading(false);
                // Unlike getBanks, an empty URL is also treated as failure.
                if (result != null && !CommonUtils.isNullOrEmpty(result.getData())) {
                    view.onGetBankLinkUrlSuccess(result.getData());
                } else {
                    view.onError(result != null ? result.getMessage() : "");
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "BankLinkPresenterImpl getBankLinkUrl");
                view.setLoading(false);
                view.onError(ex.getMessage());
            }
        }).start();
    }

    /**
     * The view gets the page with its index and size and the total count of transactions.
     */
    @Override
    public void getBankTransactionHistory(String bankCode, String fromDate, String toDate, int pageIndex, int pageSize) {
        new Thread(() -> {
            try {
                ObjectResultEntity<BankTransactionHistory> result = new MembershipService().getBankTransactionHistory(UserSettings.getUserId(),
                        bankCode, fromDate, toDate, pageIndex, pageSize);
                if (result != null && result.getData() != null) {
                    // The page index and size are the request's own arguments echoed back; only
                    // the transactions and total count come from the server.
                    view.onGetBankTransactionHistorySuccess(result.getData().getTransactions(), pageIndex, pageSize, result.getData().getTotalCount());
                } else {
                    view.onError(result != null ? result.getMessage() : "");
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "BankLinkPresenterImpl getBankTransactionHistory");
                view.onError(ex.getMessage());
            }
        }).start();
    }

    /**
     * Saves the bank account that was linked, under the given account number and name, with the app
     * account and categories its transactions go to.
     */
    @Override
    public void saveBankConfig(BankAccountInfo bankAccount, String accountNumber, String accountName, String accountId,
                               String incomeCategoryId, String expenseCategoryId) {
        new Thread(() -> {
            try {
                BankConfigRequest request = new BankConfigRequest();
                request.setUserId(UserSettings.getUserId());
                // Bank id, code and full name come from bankAccount, while email and phone come
                // from UserSettings. The account number and name come from the arguments, not from
                // bankAccount.
                request.setBankId(bankAccount.getBankId());
                request.setBankCode(bankAccount.getBankCode());
                request.setFullName(bankAccount.getFullName());
                request.setEmail(UserSettings.getEmail());
                request.setPhoneNumber(UserSettings.getMobile());
                request.setBankAccountNumber(accountNumber);
                request.setBankAccountName(accountName);
                request.setAccountId(accountId);
                request.setIncomeCategoryId(incomeCategoryId);
                request.setExpenseCategoryId(expenseCategoryId);
                BankConfigResponse response = new MembershipService().updateBankConfig(request);
                // Success is only a result message equal to "Success" ignoring case; any other
                // message, including null, goes to the error callback as it is.
                if (response != null && "Success".equalsIgnoreCase(response.getResultMessage())) {
                    view.onSaveBankConfigSuccess();
                } else {
                    view.onSaveBankConfigError(response != null ? response.getResultMessage() : "");
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "BankLinkPresenterImpl saveBankConfig");
                view.onSaveBankConfigError(ex.getMessage());
            }
        }).start();
    }
}
