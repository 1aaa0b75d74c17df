/*
 * Presenter for the event report list: it creates its own EventReportModel and returns that
 * model's event list, choosing income or expense by the flag.
 */
package unnamed;

import com.cyretro.finance.model.EventReportEntity;

import java.util.ArrayList;

public class EventReportPresenterImpl extends BasePresenter<EventReportListView, EventReportModel>
        implements EventReportPresenter {


    public EventReportPresenterImpl(EventReportListView view) {
        super(view);
    }

    @Override
    public EventReportModel createModel() {
        return new EventReportModel();
    }

    @Override
    public ArrayList<EventReportEntity> getEventReports(boolean isIncome) {
        return (ArrayList) model.loadEventList(isIncome);
    }


}
