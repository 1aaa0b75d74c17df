/*
 * List item that wraps a finance report entity. getItemType always returns the detail view-type
 * value, so every instance reports the same type.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.AnalysisFinanceReportEntity;

public class AnalysisReportItem implements ListItem {
    public AnalysisFinanceReportEntity report;

    public AnalysisFinanceReportEntity getReport() {
        return report;
    }

    public void setReport(AnalysisFinanceReportEntity report) {
        this.report = report;
    }

    @Override
    public int getItemType() {
        return  CommonEnum.ReportViewType2.VIEW_TYPE_DETAIL.getValue();
    }
}
