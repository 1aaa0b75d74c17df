/*
 * Declares the operations of the account history screen: listing an account's transactions for a
 * period or a date within a filter scope, adjusting or removing a transaction, showing the
 * transactions a deletion affects, and showing analysis for a chosen date filter.
 */
package mvp.ui.account.historyaccount;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.TransactionGroupV2;
import com.cyretro.finance.model.timereport.AnalysisFinanceSelectDateItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface AccountHistoryContract  {
    void showTransactionsByPeriod(Account account, Date startDate, Date endDate, Date dateSelected, CommonEnum.TransactionFilterScope filterScope);

    void showTransactionsByDate(Account account, Date startDate, Date endDate, Date dateSelected, CommonEnum.TransactionFilterScope filterScope);

    void loadTransactionsByPeriod(Account mAccount, Date startDate, Date endDate, Date dateSelected, CommonEnum.TransactionFilterScope filterScope);

    TransactionGroupV2 getTransactionGroup();

    FinanceTransaction adjustTransactionAmount(FinanceTransaction item , double amount);

    void removeTransaction(FinanceTransaction financeTransaction);

    /**
     * The callback type is declared inside AccountHistoryPresenter, so any implementation of this
     * interface depends on that class.
     */
    void showAffectedHistory(ArrayList<FinanceTransaction> allAffectedTransactions, AccountHistoryPresenter.DeleteCallback deleteTransactionCallback);

    /**
     * Takes an already built transaction list, unlike the period and date variants above, which
     * take only the account and the dates.
     */
    void showTransactionsForAccount(Account account, String criteriaName, Date startDate, Date endDate, List<FinanceTransaction> financeTransactionList, CommonEnum.TransactionFilterScope filterScope);

    void showTransactionList(Account mAccount, List<FinanceTransaction> financeTransactionList, Date startDate, Date endDate, boolean isShowDebt, CommonEnum.TransactionFilterScope filterScope);

    /**
     * Takes the date filter as an AnalysisFinanceSelectDateItem plus a separate end date, not a
     * start and end pair.
     */
    void showAnalysisTransactions(Account account, AnalysisFinanceSelectDateItem filter, Date endDate);
}
