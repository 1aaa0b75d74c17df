/*
 * Receives the income analysis results. onLoadDataDone gets the day report with its transaction
 * groups, and onLoadDataGroupDone gets the month or year report with its entities, each with the
 * total amount.
 */
package unnamed;

import com.cyretro.finance.model.AnalysisExpenseReportEntity;
import com.cyretro.finance.model.TransactionGroupV2;
import java.util.ArrayList;

/**
 * What is shown on the screen; AnalysisIncomeReportFragment implements it.
 */
public interface AnalysisView {
    void onLoadDataDone(ArrayList<ListItem> listDataItem, ArrayList<TransactionGroupV2> listTransactions, double totalAmountExpense);

    void onLoadDataGroupDone(ArrayList<ListItem> listDataItem, ArrayList<AnalysisExpenseReportEntity> listEntity, double totalAmountExpense);
}
