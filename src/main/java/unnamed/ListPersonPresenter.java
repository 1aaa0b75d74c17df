package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of a trip's member list on the division screen: reads the members, and takes a member
 * into or out of the division.
 */
public class ListPersonPresenter extends BasePresenter<MembersChangeListener, BaseModel> {

    public ListPersonPresenter(MembersChangeListener view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    public EventMemberRepository repository() {
        return new EventMemberRepository(context);
    }

    /**
     * Hands the view the named members first and the members without a name second.
     */
    public void loadMembers(String eventId) {
        List<Member> named = new ArrayList<>();
        List<Member> unnamed = new ArrayList<>();
        try {
            for (Member member : repository().getMembersWithIncome(eventId)) {
                if (CommonUtils.isNullOrEmpty(member.getName())) {
                    unnamed.add(member);
                } else {
                    named.add(member);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListPersonPresenter loadMembers");
        }
        view.onMembersChanged(named, unnamed);
    }

    /**
     * Takes the member into the division or out of it and saves that (a member not saved yet is
     * added). True when saved; otherwise the member is left as it was.
     */
    public boolean toggleMember(Member member) {
        member.setNotDivision(!member.isNotDivision());
        if (member.getEditMode() != CommonEnum.EditMode.ADD) {
            member.setEditMode(CommonEnum.EditMode.EDIT);
        }
        boolean saved = repository().saveMemberTransaction(member);
        if (saved) {
            member.setEditMode(CommonEnum.EditMode.EDIT);
        } else {
            member.setNotDivision(!member.isNotDivision());
        }
        return saved;
    }
}
