package unnamed;

import com.cyretro.finance.model.TrendReportParam;

/**
 * Presenter of the income analysis screen.
 */
public interface AnalysisPresenter {
    void loadReportData(TrendReportParam param);
}
