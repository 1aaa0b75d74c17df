/*
 * Searches members by keyword, creating a new repository with the inherited context on each call.
 */
package unnamed;

import com.cyretro.finance.model.event.Member;

import java.util.List;

public class MemberSearchService extends BaseModel {

    public List<Member> searchMembers(String keyword) {
        EventMemberRepository repo = new EventMemberRepository(context);
        return repo.getMembersWithIncome(keyword);
    }
}
