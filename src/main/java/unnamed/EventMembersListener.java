/*
 * Callback for changes to an event's members, with lists of added and removed members, and for
 * removal of the event.
 */
package unnamed;

import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.Member;

import java.util.List;

public interface EventMembersListener {
    void onMembersChanged(Event event, List<Member> addedMembers, List<Member> removedMembers);
    void onEventRemoved(Event event);
}
