package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseReportDetail;
import com.cyretro.finance.model.IncomeExpenseReportDetailGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the income or expense report (the params' view type) of a period and accounts as the rows of
 * a report list: the total, the pie data, then one item per category, largest first.
 */
public class ReportDataTask extends BaseModel {
    public interface DataLoadedCallback {
        void onLoaded(ArrayList<Object> values);
    }

    /**
     * Answers before it returns. The list is empty when the period has no such transactions; else
     * each category gets its share of the total in percent and its place as its chart color index.
     */
    public void loadData(ReportParams args, DataLoadedCallback callback) {
        ArrayList<Object> values = new ArrayList<>();
        try {
            List<IncomeExpenseReportDetailGroup> groups = new SqliteReport(context).getIncomeExpenseReportDetailGroups(args.getFromDate(),
                    args.getToDate(), CommonUtils.buildListAccountIDToSql(args.getAccounts()), args.includeLend, args.includeTransfer);
            for (IncomeExpenseReportDetailGroup group : groups) {
                List<IncomeExpenseReportDetail> details = group.getLsReportDetail();
                if (group.getTransactionType() != args.getViewType() || details == null || details.isEmpty()) {
                    continue;
                }
                double total = 0;
                for (IncomeExpenseReportDetail detail : details) {
                    total += detail.getTotalAmount();
                }
                PieChartDashBoardData chartData = new PieChartDashBoardData();
                chartData.setDetails(details);
                chartData.setTotalAmount(total);
                values.add(total);
                values.add(chartData);
                for (int i = 0; i < details.size(); i++) {
                    details.get(i).setChartColor(i);
                    details.get(i).setPercent(total != 0 ? details.get(i).getTotalAmount() * 100 / total : 0);
                    IncomeReportItem item = new IncomeReportItem();
                    item.setIncomeReportDetail(details.get(i));
                    values.add(item);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ReportDataTask loadData");
        }
        callback.onLoaded(values);
    }
}
