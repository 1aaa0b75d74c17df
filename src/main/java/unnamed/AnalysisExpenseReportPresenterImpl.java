/*
 * Routes an expense analysis request to the model by period. A day period goes to the day report,
 * whose results reach view.onDataLoaded. Any other period goes to the month/year report, whose
 * results reach view.onLoadDataDone.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.TrendReportParam;

/**
 * Loads the expense analysis: by day for a report by day, otherwise by month or year.
 */
public class AnalysisExpenseReportPresenterImpl extends BasePresenter<AnalysisExpenseReportView, AnalysisExpenseReportModel> implements AnalysisExpenseReportPresenter {

    public AnalysisExpenseReportPresenterImpl(AnalysisExpenseReportView view) {
        super(view);
    }

    @Override
    public AnalysisExpenseReportModel createModel() {
        return new AnalysisExpenseReportModel();
    }

    @Override
    public void loadReportData(TrendReportParam param) {
        // Only Day takes this branch; Month and Year both go to the month/year report. A null
        // param throws here, before the model is called.
        if (param.getAvgByType() == CommonEnum.ReportPeriod.Day) {
            model.startExpenseDayReport(param, (listResult, listGroup, maxValue) -> view.onDataLoaded(listResult, listGroup, maxValue));
        } else {
            model.startExpenseMonthYearReport(param, (listResult, listGroup, maxValue) -> view.onLoadDataDone(listResult, listGroup, maxValue));
        }
    }
}
