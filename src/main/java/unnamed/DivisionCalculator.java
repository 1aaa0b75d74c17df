package unnamed;

import com.cyretro.finance.model.quickdivide.DivisionInfo;
import com.cyretro.finance.model.quickdivide.Member;

import java.util.List;

/**
 * Computes the member count, the per-member amount and the member list from a DivisionInfo.
 */
public interface DivisionCalculator {
    int getMemberCount(DivisionInfo divisionInfo);

    double getAmountPerMember(DivisionInfo divisionInfo);

    List<Member> getMembers(DivisionInfo divisionInfo);
}
