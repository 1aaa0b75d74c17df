package unnamed;

import com.cyretro.finance.model.quickdivide.DivisionInfo;
import com.cyretro.finance.model.quickdivide.Member;

import java.util.List;

/**
 * Division calculations over a DivisionInfo and its members. All amounts are doubles.
 */
public interface QuickDivisionCalculator {

    int getMemberCount(DivisionInfo divisionInfo);

    double sumAmounts(List<Member> memberList);

    double getDividedAmount(DivisionInfo divisionInfo);

    double roundAmount(double amount);

    List<Member> getMembers(DivisionInfo divisionInfo);

}
