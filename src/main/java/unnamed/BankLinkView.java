/*
 * Callbacks a bank-link screen implements; BankLinkPresenterImpl calls them from background
 * threads.
 */
package unnamed;

import com.cyretro.finance.model.FinanceTransaction;
import java.util.List;

/**
 * What the bank-link screen shows for its presenter.
 */
public interface BankLinkView {
    void onError(String message);

    void onGetBankLinkUrlSuccess(String redirectLink);

    void onInfo(String message);

    void onSaveBankConfigError(String message);

    void onSaveBankConfigSuccess();

    void onGetBanksSuccess(List<BankInfo> banks);

    void onLoadBanksError(String message);

    /**
     * BankLinkPresenterImpl fills the three ints with the page index, the page size and the total
     * transaction count, in that order.
     */
    void onGetBankTransactionHistorySuccess(List<FinanceTransaction> transactions, int totalThanks, int firstMonthThanks, int mediumMonthThanks);

    void setLoading(boolean isLoading);
}
