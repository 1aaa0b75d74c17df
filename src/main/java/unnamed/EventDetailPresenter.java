/*
 * Presenter contract for the event report; in EventDetailPresenterImpl, shareReport saves the
 * report and showEventReport deletes the event.
 */
package unnamed;

import com.cyretro.finance.model.EventReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.entity.ExportParamater;

import java.util.Date;
import java.util.List;

/**
 * Operations a report presenter exposes; EventDetailPresenterImpl implements them.
 */
public interface EventDetailPresenter {
    /**
     * The implementation uses this argument as the event filter over a fixed range from the
     * current date to the maximum date.
     */
    List<FinanceTransaction> queryTransactions(String tbName);
    void loadReport(Date fromDate, Date toDate, String paramName);
    void shareReport(String s, String param, boolean tell2, boolean tell3);
    void showEventReport(EventReportEntity reportEntity);
    void exportData(ExportParamater param);
}
