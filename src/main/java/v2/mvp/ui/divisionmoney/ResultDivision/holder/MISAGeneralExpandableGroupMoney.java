package v2.mvp.ui.divisionmoney.ResultDivision.holder;

import com.cyretro.finance.model.expandable.ExpandableBaseChild;
import com.cyretro.finance.model.expandable.MISAExpandableGroup;
import com.cyretro.finance.model.quickdivide.MemberResult;

import java.util.List;

/**
 * A member's group in a division result: the member's result, and the result once members who
 * left are settled, with the member's place in the list.
 */
public class MISAGeneralExpandableGroupMoney extends MISAExpandableGroup {
    public int index;
    public MemberResult memberResult;
    public MemberResult finalMemberResult;

    public MISAGeneralExpandableGroupMoney(String title, List<ExpandableBaseChild> items) {
        super(title, items);
    }

    public int getIndex() {
        return index;
    }

    public MemberResult getMemberResult() {
        return memberResult;
    }

    public MemberResult getFinalMemberResult() {
        return finalMemberResult;
    }
}
