package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.Member;

import java.util.List;

/**
 * Loads the trips (running or ended), their members, and saves a trip's running/ended state for
 * the trip list screen.
 */
public class EventTripPresenter extends BasePresenter<EventTripView, EventTripModel> implements ListEventTripContract {

    public EventTripPresenter(EventTripView view) {
        super(view);
    }

    @Override
    public EventTripModel createModel() {
        return new EventTripModel();
    }

    @Override
    public List<Member> getMembers(String objectID) {
        return new EventMemberRepository(context).getMembersWithIncome(objectID);
    }

    @Override
    public void saveEvent(Event event) {
        try {
            if (model.saveEventActive(event)) {
                view.showSaveSuccess();
            } else {
                view.showSaveError();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EventTripPresenter saveEvent");
        }
    }

    /**
     * Loads the trips whose completed flag equals isLoading: false gives the running trips.
     */
    @Override
    public void setLoading(boolean isLoading) {
        try {
            List<Event> events = model.getListEventActive(isLoading);
            if (events != null) {
                view.showEvents(events);
            } else {
                view.showEmpty();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "EventTripPresenter setLoading");
        }
    }
}
