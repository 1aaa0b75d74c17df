/*
 * Data access for events. It looks up members and transactions by various string keys, returns a
 * balance for a key, returns the sponsors of an event, and stores and loads event results.
 */
package unnamed;

import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventResult;
import com.cyretro.finance.model.event.EventTransaction;
import com.cyretro.finance.model.event.Member;
import com.cyretro.finance.model.event.Sponsor;

import java.util.List;

public interface EventRepository {
    List<Member> getMembers(String str);

    List<Member> getMembersByGroup(String str);

    /**
     * Persists a result together with its member list and transaction list in a single call.
     */
    void saveResult(EventResult eventResult, List<Member> list, List<EventTransaction> list2);

    double getBalance(String str);

    List<Member> getMembersByCode(String str);

    List<EventTransaction> getTransactions(String str);

    List<EventTransaction> getTransactionsByDate(String str);

    List<EventTransaction> getTransactionsByAccount(String str);

    List<Sponsor> getSponsors(Event event);

    EventResult getEventResult(String str);
}
