/*
 * Presenter that loads, finds and saves trip events through its model and reports the results to
 * its view. Loading shows a spinner, then shows either the event list or, when the model returns
 * null, an empty state. Saving reports success or error from the model's boolean result.
 * Exceptions during loading and saving are logged, not rethrown.
 */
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
            view.showLoading();
            List<Event> events = model.getListEventActive(includeEndTrip);
            // An empty but non-null list still goes to showEvents; only null shows the empty
            // state.
            if (events != null) {
                view.hideLoading();
                view.showEvents(events);

            } else {
                view.hideLoading();
                view.showEmpty();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ListEventTripPresenter getListEventActive");

        }
    }

    @Override
    public EventResult findEvent(String eventId) {
        return model.getEventResultById(eventId);
    }

    @Override
    public void saveEvent(Event event) {

        try {
            boolean isSave = model.saveEventActive(event);
            if (isSave) {
                view.showSaveSuccess();
            } else
                view.showSaveError();
        } catch (Exception e) {
            CommonUtils.logException(e, "EventEndTripPresenter saveEventActive");
        }
    }
}
