package unnamed;

import com.cyretro.finance.model.event.Member;

import java.util.List;

/**
 * A screen of a trip event told of the event's members: those taking part and those left out.
 */
public interface EventMemberListView {
    void loadListMemberSuccess(List<Member> data, List<Member> devisionMember);
}
