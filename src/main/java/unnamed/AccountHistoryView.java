/*
 * Callbacks a screen implements to receive search results, the outcome of inserting a duplicate
 * transaction, and paged load-more results split into all, included and excluded lists.
 */
package unnamed;

import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;

/**
 * What the account history presenter reports back to its screen.
 */
public interface AccountHistoryView extends BaseListener {
    void onSearchDataDone(ArrayList<FinanceTransaction> list);

    void onInsertTransactionDuplicateSuccess();

    void onInsertTransactionDuplicateFail();

    /**
     * Takes no argument, so a failed load-more gives the screen no error detail or indication of
     * which list failed.
     */
    void onLoadDataMoreDoneFail();

    void onAllDataLoadMore(TransactionListResult list);

    void onInclueReportLoadMore(TransactionListResult list);

    void onExcludeReportLoadMore(TransactionListResult list);
}
