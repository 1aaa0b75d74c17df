/*
 * Checks the arithmetic behind splitting a bill among members. It covers the percent screen and
 * the screen where members pay different amounts. Each test fills the fragment's fields directly
 * and calls its calculation methods without showing the fragment.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.cyretro.finance.model.quickdivide.DivisionInfo;
import com.cyretro.finance.model.quickdivide.Member;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Quick division of a bill: the percent screen and the "different amounts" screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DivisionFragmentsTest {

    /**
     * Builds a member with only the amount, percent and edited flag the division methods read.
     */
    private static Member member(double totalAmount, double percent, boolean edited) {
        Member m = new Member();
        m.setTotalAmount(totalAmount);
        m.setPercent(percent);
        m.setEdit(edited);
        return m;
    }

    @Test
    public void percentDivisionStartsEqualAndSharesWhatIsLeft() {
        PercentDivisionFragment fragment = new PercentDivisionFragment();
        fragment.totalAmount = 300000;
        fragment.members = new ArrayList<>(Arrays.asList(member(0, 0, false), member(0, 0, false),
                member(0, 0, false), member(0, 0, false)));

        // With four members each gets 100 / 4 = 25 percent, and 300000 / 4 = 75000.
        assertEquals(25.0, fragment.defaultPercentPerMember(), 1e-9);
        assertEquals(75000.0, fragment.defaultAmountPerMember(), 1e-9);
        // 60000 of 300000 is 60000 / 300000 × 100 = 20 percent.
        assertEquals(20.0, fragment.getPercentByMember(60000), 1e-9);
        // 60 percent left over 2 unedited members, 3000 per percent: 30 percent, 90000 each.
        fragment.amountPerPercent = 3000;
        assertEquals(90000.0, fragment.amountForRemaining(60, 2), 1e-9);
    }

    @Test
    public void percentDivisionCountsOnlyEditedMembers() {
        PercentDivisionFragment fragment = new PercentDivisionFragment();
        fragment.totalAmount = 200000;
        fragment.members = new ArrayList<>(Arrays.asList(member(50000, 25, true), member(30000, 15, true),
                member(120000, 60, false)));

        // Only the two edited members count: 25 + 15 = 40. The unedited member's 60 percent is
        // left out of both totals.
        assertEquals(40.0, fragment.totalEditedPercent(), 1e-9);
        assertEquals(40.0, fragment.editedPercentTotal(), 1e-9);
    }

    @Test
    public void differentDivisionAddsEachMembersDifferenceToAnEqualShare() {
        DifferentDivisionFragment fragment = new DifferentDivisionFragment();
        fragment.divisionInfo = new DivisionInfo();
        fragment.divisionInfo.setTotalAmount(300000);
        List<Member> members = new ArrayList<>();
        for (double difference : new double[]{0, 20000, -20000}) {
            Member m = new Member();
            m.setDifferentAmount(difference);
            members.add(m);
        }

        // The equal share is 300000 / 3 = 100000, and each member's difference is added to it:
        // 100000, 100000 + 20000 and 100000 − 20000.
        fragment.distributeTotalAmount(members);

        assertEquals(100000.0, members.get(0).getTotalAmount(), 1e-9);
        assertEquals(120000.0, members.get(1).getTotalAmount(), 1e-9);
        assertEquals(80000.0, members.get(2).getTotalAmount(), 1e-9);
    }
}
