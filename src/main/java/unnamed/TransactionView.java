package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.MoneyIncomeExpenseEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Range methods take start and end dates, an anchor date and a filter scope together.
 */
public interface TransactionView {
    void showTransactionList(ArrayList<FinanceTransaction> listTransaction, CommonEnum.TransactionFilterScope filterScope);
    void showTransactionDetail(FinanceTransaction dataSender);

    void loadTransactionsByDate(Date startDate, Date endDate, Date anchorDate, CommonEnum.TransactionFilterScope filterScope, boolean applyFilter);

    void filterTransactions(BankAccountInfo bankAccount, List<Integer> kindList, Date startDate, Date endDate, Date anchorDate, CommonEnum.TransactionFilterScope filterScope);

    void loadSummaryReport(Date startDate, Date endDate, Date anchorDate, CommonEnum.TransactionFilterScope filterScope);

    void loadDetailReport(Date startDate, Date endDate, Date anchorDate, CommonEnum.TransactionFilterScope filterScope);

    FinanceTransaction adjustTransactionAmount(FinanceTransaction dataSender, double adjustAmount);

    MoneyIncomeExpenseEntity getIncomeExpenseSummary(Date startDate, Date endDate, CommonEnum.TransactionFilterScope filterScope);

    void showGroupedTransactions(String groupType, ArrayList<FinanceTransaction> listTransaction, CommonEnum.TransactionFilterScope filterScope);

    void showSortedTransactions(ArrayList<FinanceTransaction> sortedList, TransactionPresenter.DeleteCallback callback);
}
