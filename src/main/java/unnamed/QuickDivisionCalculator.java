package unnamed;

import com.cyretro.finance.model.quickdivide.Member;

import java.util.List;

/**
 * What the percent tab asks beyond DivisionCalculator: the amount one percent stands for, and the
 * percent the members hold together. All amounts are doubles.
 */
public interface QuickDivisionCalculator extends DivisionCalculator {

    double getAmountPerPercent(double totalAmount);

    double sumPercents(List<Member> memberList);

}
