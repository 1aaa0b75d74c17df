/*
 * Holds the event statuses passed in at construction; the list is stored as given, not copied.
 */
package unnamed;

import com.cyretro.finance.model.ResponseEventStatus;

import java.util.List;

public class EventStatusResponse {
    public List<ResponseEventStatus> events;

    public EventStatusResponse(List<ResponseEventStatus> events) {
        this.events = events;
    }

    public List<ResponseEventStatus> getEvents() {
        return events;
    }
}
