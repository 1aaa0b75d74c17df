/*
 * Receives the expense analysis results. onDataLoaded gets the day report with its transaction
 * groups, and onLoadDataDone gets the month or year report with its entities, each with the total
 * expense.
 */
package unnamed;

import com.cyretro.finance.model.AnalysisExpenseReportEntity;
import com.cyretro.finance.model.TransactionGroupV2;
import java.util.ArrayList;

/**
 * What is shown on the screen; AnalysisExpenseReportFragment implements it.
 */
public interface AnalysisExpenseReportView {
    void onDataLoaded(ArrayList<ListItem> items, ArrayList<TransactionGroupV2> transactionGroups, double totalExpense);

    void onLoadDataDone(ArrayList<ListItem> items, ArrayList<AnalysisExpenseReportEntity> entities, double totalExpense);
}
