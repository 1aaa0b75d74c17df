package unnamed;

import java.util.ArrayList;

/**
 * The income/expense by period screen as its presenter sees it: the rows of a finished load.
 */
public interface IncomeExpenseGroupReportView {
    void onLoadDataDone(ArrayList<ListItem> items);
}
