package unnamed;

import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventTransaction;
import com.cyretro.finance.model.event.Member;

import java.util.List;

/**
 * Data side of the trip income form: the event, its members and the saving of one income entry.
 */
public class RecordIncomeTripModel extends BaseModel {

    public List<Member> getListMemberByEventId(String eventId) {
        return new EventMemberRepository(context).getMembersWithIncome(eventId);
    }

    /**
     * Saves the income entry, with the member first when one is given, in one database transaction.
     */
    public boolean insertRecordIncome(EventTransaction transaction, Member member) {
        return new EventMemberRepository(context).saveDivisionTransaction(transaction, member);
    }

    public Event getEventById(String eventId) {
        return new EventMemberRepository(context).getEventById(eventId);
    }
}
