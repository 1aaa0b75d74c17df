/*
 * Contract of three operations: members looked up by object ID, saving an event, and toggling
 * loading.
 */
package unnamed;

import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.Member;

import java.util.List;

public interface ListEventTripContract {
    List<Member> getMembers(String objectID);

    void saveEvent(Event event);

    void setLoading(boolean isLoading);
}
