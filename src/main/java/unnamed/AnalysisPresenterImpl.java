/*
 * Routes an income analysis request to the shared AnalysisExpenseReportModel by period. A day
 * period goes to startIncomeDayReport and view.onLoadDataDone. Any other period goes to
 * startMonthYearReport and view.onLoadDataGroupDone.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.TrendReportParam;

/**
 * Loads the income analysis: by day for a report by day, otherwise by month or year.
 */
public class AnalysisPresenterImpl extends BasePresenter<AnalysisView, AnalysisExpenseReportModel> implements AnalysisPresenter {

    public AnalysisPresenterImpl(AnalysisView view) {
        super(view);
    }

    @Override
    public AnalysisExpenseReportModel createModel() {
        return new AnalysisExpenseReportModel();
    }

    @Override
    public void loadReportData(TrendReportParam param) {
        // Only Day takes this branch; Month and Year both go to the month/year report.
        if (param.getAvgByType() == CommonEnum.ReportPeriod.Day) {
            model.startIncomeDayReport(param, (listResult, listGroup, maxValue) -> view.onLoadDataDone(listResult, listGroup, maxValue));
        } else {
            model.startMonthYearReport(param, (listResult, listGroup, maxValue) -> view.onLoadDataGroupDone(listResult, listGroup, maxValue));
        }
    }
}
