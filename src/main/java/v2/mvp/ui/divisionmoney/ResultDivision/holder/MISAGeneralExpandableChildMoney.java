package v2.mvp.ui.divisionmoney.ResultDivision.holder;

import com.cyretro.finance.model.expandable.ExpandableBaseChild;
import com.cyretro.finance.model.quickdivide.MemberResult;

/**
 * A row under a member's group in a division result, with its place in the list.
 */
public class MISAGeneralExpandableChildMoney extends ExpandableBaseChild {
    public int position;
    public MemberResult memberResult;

    public int getPosition() {
        return position;
    }

    public MemberResult getMemberResult() {
        return memberResult;
    }
}
