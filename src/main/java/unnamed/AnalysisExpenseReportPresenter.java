package unnamed;

import com.cyretro.finance.model.TrendReportParam;

/**
 * Presenter of the expense analysis screen.
 */
public interface AnalysisExpenseReportPresenter {
    void loadReportData(TrendReportParam param);
}
