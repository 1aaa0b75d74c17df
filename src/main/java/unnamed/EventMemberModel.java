package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * Model xử lý dữ liệu hội viên tham gia sự kiện
 */
public class EventMemberModel extends BaseModel {

    /**
     * Lưu dữ hội viên tham gia sự kiện
     *
     * @param event đối tượng sự kiện
     * @param memberCategory đối tượng  hội viên theo đúp đối tượng
     */
    public boolean saveEventMembers(Event event, List<Member> memberCategory, List<Member> customMembers) {
        EventMemberRepository repository = new EventMemberRepository(context);

        // Tất cả hội viên được thêm vào sự kiện
        List<Member> eventMembers = new ArrayList<>();
        // Either list may be null; null lists add nothing, so the repository always gets a
        // non-null list, possibly empty.
        if (memberCategory != null) {
            eventMembers.addAll(memberCategory);
        }
        if (customMembers != null) {
            eventMembers.addAll(customMembers);
        }
        // Members from both lists are saved together, category members first, and duplicates are
        // not removed.
        return repository.saveEventWithMembers(event, eventMembers);
    }

    /**
     * Lưu hội viên
     *
     * @param member đối tượng hội viên
     */
    public boolean saveMember(Member member) {
        // Any exception from the repository is logged and reported as false, so callers only need
        // to check the return value.
        try {
            return new EventMemberRepository(context).saveMemberTransaction(member);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ListMemberModel saveMember");
            return false;
        }
    }
}
