package unnamed;

import com.cyretro.finance.model.quickdivide.DivisionInfo;
import com.cyretro.finance.model.quickdivide.Member;

import java.util.List;

/**
 * Reads the member count, the amount to divide and the member list from a DivisionInfo.
 */
public interface DivisionCalculator {
    int getMemberCount(DivisionInfo divisionInfo);

    double getTotalAmount(DivisionInfo divisionInfo);

    List<Member> getMembers(DivisionInfo divisionInfo);
}
