package unnamed;

import com.cyretro.finance.model.AnalysisReportCache;

/**
 * What the screen asks of its presenter; AnalysisFinanceSettingPresenter carries it out.
 */
public interface ReportSettingPresenter {
    AnalysisReportCache getCache();

    void syncReport(AnalysisReportCache cache);

    void loadReport(AnalysisReportCache cache);
}
