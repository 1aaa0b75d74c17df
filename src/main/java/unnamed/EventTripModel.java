package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventResult;
import com.cyretro.finance.model.event.EventTransaction;
import com.cyretro.finance.model.event.Member;

import java.util.Collections;
import java.util.List;

public class EventTripModel extends BaseModel {

    public List<Event> getListEventActive(boolean isAccess) {
        List<Event> lstEventActive = null;
        try {
            EventMemberRepository eventMemberRepository = new EventMemberRepository(context);
            lstEventActive = eventMemberRepository.getEventsByCompletion(isAccess);
            // Sort Events in descending order by start date
            Collections.sort(lstEventActive, (o1, o2) -> compareEventsByStartDate(o1, o2));

        } catch (Exception e) {
            CommonUtils.logException(e, "ListEventTripModel getListEventActive");
        }
        return lstEventActive;
    }

    /**
     * Compares two Event objects by their start date.
     * Events are sorted in descending order, so the later date comes first.
     * If the start dates are the same, sort by the normalized event name, ignoring case.
     *
     * @param o1 The first event
     * @param o2 The second event
     * @return A negative integer, zero, or a positive integer as the first event is less than, equal to, or greater than the second.
     */
    public static int compareEventsByStartDate(Event o1, Event o2) {
        // Arguments are swapped so the later start date sorts first. A null start date on either
        // event throws.
        int compare = o2.getStartDate().compareTo(o1.getStartDate()); // descending order
        if (compare == 0) {
            // If the start dates are the same, sort by the normalized event name, ignoring case
            return CommonUtils.removeDiacritics(o1.getEventName()).compareToIgnoreCase(CommonUtils.removeDiacritics(o2.getEventName()));
        }
        return compare;
    }

    /**
     * Returns false when saving throws.
     */
    public boolean saveEventActive(Event eventSelected) {
        boolean result = false;
        try {
            EventMemberRepository eventMemberRepository = new EventMemberRepository(context);
            result = eventMemberRepository.updateEventInTransaction(eventSelected);
        } catch (Exception e) {
            CommonUtils.logException(e, "ListEventTripModel saveEventActive");
        }
        return result;
    }

    /**
     * Returns null when the lookup throws.
     */
    public EventResult getEventResultById(String eventID) {
        EventResult eventResult = null;
        try {
            EventMemberRepository eventMemberRepository = new EventMemberRepository(context);
            eventResult = eventMemberRepository.getEventResultByEvent(eventID);
        } catch (Exception e) {
            CommonUtils.logException(e, "EventEndTripModel getEventResultById");
        }
        return eventResult;
    }

    /**
     * Saves a new trip with its members and the members' paid amounts in one database transaction.
     */
    public boolean insertEventTrip(Event event, List<Member> members, List<EventTransaction> transactions) {
        return new EventMemberRepository(context).saveEventWithDetails(event, members, transactions);
    }

    /**
     * Deletes the trip with its members, results and transactions.
     */
    public boolean deleteEvent(Event event) {
        event.setEditMode(CommonEnum.EditMode.DELETED);
        return new EventMemberRepository(context).postEventChange(event);
    }
}
