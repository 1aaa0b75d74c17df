/*
 * Callback that receives both the previous and the new Member lists.
 */
package unnamed;

import com.cyretro.finance.model.event.Member;

import java.util.List;

public interface MembersChangeListener {

    void onMembersChanged(List<Member> oldMemberList, List<Member> newMemberList);
}
