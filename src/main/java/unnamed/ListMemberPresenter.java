package unnamed;

import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.Member;

import java.util.List;

/**
 * Member list of a trip: saves one renamed member, and tells whether members may be removed.
 */
public class ListMemberPresenter extends BasePresenter<ListMemberView, EventTripModel> implements EventValidator {

    public ListMemberPresenter(ListMemberView view) {
        super(view);
    }

    @Override
    public EventTripModel createModel() {
        return new EventTripModel();
    }

    /**
     * Saves the member in its current edit mode; false when the database refuses it.
     */
    @Override
    public boolean isEligible(Member member) {
        return new EventMemberRepository(context).saveMemberTransaction(member);
    }

    /**
     * The list can be taken over only when none of the removed members has transactions recorded
     * in the trip; the trip screen saves the members itself afterwards.
     */
    @Override
    public boolean canMerge(Event event, List<Member> members, List<Member> otherMembers) {
        if (otherMembers == null || otherMembers.isEmpty()) {
            return true;
        }
        EventMemberRepository repository = new EventMemberRepository(context);
        try {
            repository.openDatabase();
            for (Member member : otherMembers) {
                if (!repository.getTransactionsByMember(member.getMemberID(), FinanceDatabaseHelper.sqliteDatabase).isEmpty()) {
                    return false;
                }
            }
            return true;
        } finally {
            repository.closeDatabase();
        }
    }
}
