package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventResult;

import java.util.List;

public class EventTripListPresenter extends BasePresenter<EventTripView, EventTripModel>
        implements EventTripContract {
    public EventTripListPresenter(EventTripView mView) {
        super(mView);
    }

    @Override
    public EventTripModel createModel() {
        return new EventTripModel();
    }

    @Override
    public void loadActiveEvents(boolean includeEndTrip) {
        try {
            mView.showLoading();
            // Only a null list counts as empty. A non-null empty list still goes to showEvents.
            List<Event> events = mModel.getListEventActive(includeEndTrip);
            if (events != null) {
                mView.hideLoading();
                mView.showEvents(events);

            } else {
                mView.hideLoading();
                mView.showEmpty();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ListEventTripPresenter getListEventActive");

        }
    }

    @Override
    public EventResult findEvent(String eventId) {
        // This call has no try block, so exceptions from the model reach the caller.
        return mModel.getEventResultById(eventId);
    }

    @Override
    public void saveEvent(Event event) {

        try {
            // A false result shows the save error. If an exception is thrown, it is logged and
            // neither message is shown.
            boolean isSave = mModel.saveEventActive(event);
            if (isSave) {
                mView.showSaveSuccess();
            } else
                mView.showSaveError();
        } catch (Exception e) {
            CommonUtils.logException(e, "EventEndTripPresenter saveEventActive");
        }
    }
}
