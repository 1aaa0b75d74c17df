/*
 * Callback interface that delivers analysis report entities, list items and expense and income
 * totals to a view in one call.
 */
package unnamed;

import com.cyretro.finance.model.AnalysisFinanceReportEntity;

import java.util.ArrayList;

public interface AnalysisReportView extends BaseListener {
    void showReport(ArrayList<AnalysisFinanceReportEntity> reports,
            ArrayList<ListItem> items, double totalExpenses, double totalIncomes);
}
