/*
 * Holds one IncomeExpenseReportDetail as a list item through a public field with a plain getter
 * and setter. Its item type is always the line-chart view type from CommonEnum.ChartViewType.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.IncomeExpenseReportDetail;

public class IncomeReportItem implements ListItem {
    public IncomeExpenseReportDetail incomeReportDetail;

    public IncomeExpenseReportDetail getIncomeReportDetail() {
        return incomeReportDetail;
    }

    public void setIncomeReportDetail(IncomeExpenseReportDetail incomeReportDetail) {
        this.incomeReportDetail = incomeReportDetail;
    }

    @Override
    public int getItemType() {
        return CommonEnum.ChartViewType.VIEW_TYPE_LINE_CHART.getValue();
    }
}
