/*
 * TransactionPresenter implements this contract for TransactionHistoryFragment. Load, search and
 * delete requests go out through it, while their results come back through the view's callbacks
 * rather than as return values.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.MoneyIncomeExpenseEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * What the transaction list (TransactionHistoryFragment) asks of TransactionPresenter. The load
 * methods take the paging cursor, then the from and to dates, then the filter scope.
 */
public interface TransactionHistoryContract {
    void prepareSearchData(ArrayList<FinanceTransaction> listTransaction, CommonEnum.TransactionFilterScope filterScope);
    void insertTransaction(FinanceTransaction dataSender);

    /**
     * A null cursor asks for the first page, and the fragment passes its readOnly flag as
     * applyFilter.
     */
    void loadTransactions(Date startDate, Date endDate, Date anchorDate, CommonEnum.TransactionFilterScope filterScope, boolean applyFilter);

    void loadBankTransactions(BankAccountInfo bankAccount, List<Integer> kindList, Date startDate, Date endDate, Date anchorDate, CommonEnum.TransactionFilterScope filterScope);

    void loadExcludeReportTransactions(Date startDate, Date endDate, Date anchorDate, CommonEnum.TransactionFilterScope filterScope);

    void loadIncludeReportTransactions(Date startDate, Date endDate, Date anchorDate, CommonEnum.TransactionFilterScope filterScope);

    FinanceTransaction createAdjustmentTransaction(FinanceTransaction dataSender, double adjustAmount);

    /**
     * The fragment marks the returned entity with view type 100 and puts it above the rows.
     */
    MoneyIncomeExpenseEntity getIncomeExpenseHeader(Date startDate, Date endDate, CommonEnum.TransactionFilterScope filterScope);

    /**
     * groupType carries the search keyword, and the fragment passes the cached rows of its active
     * filter.
     */
    void search(String groupType, ArrayList<FinanceTransaction> listTransaction, CommonEnum.TransactionFilterScope filterScope);

    void deleteTransactions(ArrayList<FinanceTransaction> sortedList, TransactionPresenter.DeleteCallback callback);
}
