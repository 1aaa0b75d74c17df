/*
 * Presenter for an event report screen that passes requests from the view to an EventReportModel
 * and sends results back to the view. Loading and exporting pass private methods as callbacks, so
 * the model decides when the view updates. Saving and deleting use anonymous EventCallback
 * objects, and each one acts on only one of its two callback methods. Transaction lookup skips the
 * model and queries SqliteReport directly.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.EventReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.entity.ExportParamater;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventDetailPresenterImpl extends BasePresenter<EventReportView, EventReportModel> implements EventDetailPresenter {

    public EventDetailPresenterImpl(EventReportView view) {
        super(view);
    }

    /**
     * Export callback: it only switches the view to its empty state.
     */
    private void refreshView() {
        view.showEmptyState();
    }

    /**
     * Report-load callback: it forwards the rows and the two totals to the view unchanged.
     */
    private void updateTotals(ArrayList data, double a1, double a2) {
        view.showReport(data,a1,a2);

    }

    @Override
    public EventReportModel createModel() {
        return new EventReportModel();
    }

    @Override
    public List<FinanceTransaction> queryTransactions(String event) {
        // A new SqliteReport is built on each call. The query runs on the calling thread, from the
        // current date up to CommonUtils' maximum date, filtered by event.
        SqliteReport sqliteReport = new SqliteReport(context);
        return sqliteReport.getTransactionsByEvent(CommonUtils.getCurrentDate(), CommonUtils.getMaxDate(), event);
    }

    @Override
    public void loadReport(Date dateFrom, Date dateTo, String eventId) {
        // The view updates only when the model calls updateTotals back.
        model.loadEventDetail(dateFrom, dateTo, eventId, this::updateTotals);
    }

    @Override
    public void shareReport(String title, String content, boolean showEventCode, boolean showTransactionDetail) {
        // The reportCode passed back on save is not used.
        model.saveEvent(content, title, showEventCode, showTransactionDetail, new EventReportModel.EventCallback() {
            @Override
            public void onEventSaved(String reportCode) {
                view.showError(title);
            }

            @Override
            public void onEventDeleted() {
                // Not used here
            }
        });
    }

    @Override
    public void showEventReport(EventReportEntity data) {
        // Hands the entity to the model for deletion. Only the deletion callback does anything,
        // and it hides the loading indicator.
        model.deleteEvent(data, new EventReportModel.EventCallback() {
            @Override
            public void onEventSaved(String reportCode) {
                // Not used here
            }

            @Override
            public void onEventDeleted() {
                view.hideLoading();
            }
        });
    }

    @Override
    public void exportData(ExportParamater param) {
        model.exportOnServer(param, this::refreshView);
    }

}
