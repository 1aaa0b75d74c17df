/*
 * Declares what an event member list screen offers: showing a message, building items from an
 * event, and loading members for an event ID.
 */
package unnamed;

import com.cyretro.finance.model.event.Event;

import java.util.List;

public interface EventMemberListContract {
   void showMessage(String messageId);

   List<TransactionItem> buildEventItems(Event event);

   void loadListMember(String eventId);
}
