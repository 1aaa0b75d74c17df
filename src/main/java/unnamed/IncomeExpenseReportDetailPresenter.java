/*
 * Loads income or expense detail rows off the main thread. loadReportDetail queries grouped report
 * data for the period and accounts in ReportParams, keeps the groups of the requested transaction
 * type, flattens their details into IncomeReportItem rows and hands them to onItemsLoaded.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseReportDetail;
import com.cyretro.finance.model.IncomeExpenseReportDetailGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one row per category group of the income or expense report for the chosen period and
 * accounts.
 */
public class IncomeExpenseReportDetailPresenter extends BasePresenter<ItemsLoadListener, PlaceholderModel>
        implements IIncomeExpenseReportDetailPresenter {

    public IncomeExpenseReportDetailPresenter(ItemsLoadListener view) {
        super(view);
    }

    @Override
    public PlaceholderModel createModel() {
        return new PlaceholderModel();
    }

    @Override
    public void loadReportDetail(ReportParams params) {
        // Each call starts a new thread, and onItemsLoaded is called on that thread, not on the
        // main thread.
        new Thread(() -> {
            ArrayList<ListItem> items = new ArrayList<>();
            try {
                List<IncomeExpenseReportDetailGroup> groups = new SqliteReport(context).getIncomeExpenseReportDetailGroups(
                        params.getFromDate(), params.getToDate(), CommonUtils.buildListAccountIDToSql(params.getAccounts()),
                        params.includeLend, params.includeTransfer);
                for (IncomeExpenseReportDetailGroup group : groups) {
                    // Groups of the other transaction type, and groups with no detail list, add no
                    // rows.
                    if (group.getTransactionType() != params.transactionType || group.getLsReportDetail() == null) {
                        continue;
                    }
                    for (IncomeExpenseReportDetail detail : group.getLsReportDetail()) {
                        IncomeReportItem item = new IncomeReportItem();
                        item.setIncomeReportDetail(detail);
                        items.add(item);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "IncomeExpenseReportDetailPresenter loadReportDetail");
            }
            // This is reached even after a failure, so the view still gets a list: the rows built
            // before the exception, or an empty one.
            view.onItemsLoaded(items);
        }).start();
    }
}
