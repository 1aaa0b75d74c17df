package unnamed;

import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;
import java.util.Date;

/**
 * The transaction list (TransactionHistoryFragment) as TransactionPresenter sees it. Each page of
 * rows comes with the cursor for the next page, and says whether it was asked for as a first page.
 */
public interface TransactionListView {

    void onLoadMoreDataDone(ArrayList<FinanceTransaction> list, Date cursor, boolean firstPage);

    void onLoadMoreExcludeReportDataDone(ArrayList<FinanceTransaction> list, Date cursor, boolean firstPage);

    void onLoadMoreIncludeReportDataDone(ArrayList<FinanceTransaction> list, Date cursor, boolean firstPage);

    void onSearchDataDone(ArrayList<FinanceTransaction> list);

    void insertTransactionDuplicateSuccess();

    void insertTransactionDuplicateFailed();
}
