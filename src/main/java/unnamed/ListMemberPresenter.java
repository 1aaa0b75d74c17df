package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the member changes of a trip's member list: one renamed member, or the whole list with
 * the members removed from it.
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
     * Saves the event with its kept members and the removed ones (marked DELETED) in one database
     * transaction; false leaves the stored members as they were.
     */
    @Override
    public boolean canMerge(Event event, List<Member> members, List<Member> otherMembers) {
        List<Member> changes = new ArrayList<>(members);
        if (otherMembers != null) {
            changes.addAll(otherMembers);
        }
        event.setEditMode(CommonEnum.EditMode.EDIT);
        EventMemberRepository repository = new EventMemberRepository(context);
        repository.openDatabase();
        return repository.saveEventWithMembers(event, changes);
    }
}
