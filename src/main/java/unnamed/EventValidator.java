/*
 * Decides whether a member qualifies and whether an event's two member lists can merge.
 */
package unnamed;

import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.Member;

import java.util.List;

public interface EventValidator {

    boolean isEligible(Member member);

    boolean canMerge(Event event, List<Member> members, List<Member> otherMembers);
}
