package unnamed;

import com.cyretro.finance.model.quickdivide.DivisionInfo;
import com.cyretro.finance.model.quickdivide.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a quick split's inputs: how many people share it, the amount to divide and the members
 * already named.
 */
public class PercentDivisionModel extends BaseModel {

    public int getTotalMemberDivide(DivisionInfo divisionInfo) {
        return divisionInfo.getMemberQuantity();
    }

    public double getAmountDivide(DivisionInfo divisionInfo) {
        return divisionInfo.getTotalAmount();
    }

    /**
     * A split with no members yet gives an empty list.
     */
    public List<Member> getListMember(DivisionInfo divisionInfo) {
        List<Member> members = divisionInfo.getListMember();
        return members == null ? new ArrayList<>() : members;
    }
}
