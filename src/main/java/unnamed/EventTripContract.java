package unnamed;

import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventResult;

/**
 * What the screen asks of its presenter; EventTripListPresenter carries it out.
 */
public interface EventTripContract {
    void loadActiveEvents(boolean includeEndTrip);

    EventResult findEvent(String eventId);

    void saveEvent(Event event);
}
