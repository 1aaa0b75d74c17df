package unnamed;

import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventResult;
import com.cyretro.finance.model.event.Member;

import java.util.List;

/**
 * What the trip detail screen reads: the event with its totals, its members and its division
 * result.
 */
public interface IDetailTripEventPresenter {
    Event getEventById(String eventId);

    List<Member> getMembers(String eventId);

    EventResult getEventResult(String eventId);
}
