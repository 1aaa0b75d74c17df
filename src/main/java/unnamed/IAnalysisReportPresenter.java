package unnamed;

import com.cyretro.finance.model.AnalysisReportCache;
import java.util.Date;

/**
 * What the screen asks of its presenter; AnalysisFinanceReportPresenter carries it out.
 */
public interface IAnalysisReportPresenter {
    void syncAnalysisFinanceReport(AnalysisReportCache reportCache);

    void loadDataForReport(Date fromDate, Date toDate);
}
