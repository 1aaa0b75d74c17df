/*
 * Percent-based quick division. Member count, total amount and the member list come from
 * PercentDivisionModel, while the amount per percent and the percent sum are computed here. If a
 * model call fails, the failure is logged and the count or total falls back to 0.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.quickdivide.DivisionInfo;
import com.cyretro.finance.model.quickdivide.Member;

import java.util.ArrayList;
import java.util.List;

public class PercentDivisionPresenter extends BasePresenter<DivisionView, PercentDivisionModel> implements QuickDivisionCalculator{
    public PercentDivisionPresenter(DivisionView view) {
        super(view);
    }


    @Override
    public PercentDivisionModel createModel() {
        return new PercentDivisionModel();
    }

    @Override
    public int getMemberCount(DivisionInfo divisionInfo) {
        try {
            return model.getTotalMemberDivide(divisionInfo);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PercentDivisionPresenter totalMemberDivide");
        }
        return 0;
    }

    @Override
    public double getTotalAmount(DivisionInfo divisionInfo) {
        try {
            return model.getAmountDivide(divisionInfo);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PercentDivisionPresenter getAmountDivide");
        }
        return 0;
    }



    /**
     * If the model throws, an empty list is returned.
     */
    @Override
    public List<Member> getMembers(DivisionInfo divisionInfo) {
        List<Member> members = new ArrayList<>();
        try {
            // The model's list replaces the empty default, so whatever the model returns,
            // including null, is passed on as is.
            members = model.getListMember(divisionInfo);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PercentDivisionPresenter getListMember");
        }
        return members;
    }



    /**
     * One percent of the total: an entered percent times this gives the member's amount.
     */
    @Override
    public double getAmountPerPercent(double totalAmount) {
        // For example, a total of 250000 gives 2500 per percent, so a member at 40 percent gets
        // 100000.
        return totalAmount / 100d;
    }

    @Override
    public double sumPercents(List<Member> memberList) {
        // Percents are added as entered: 30, 30 and 40 give 100, and an empty list gives 0.
        // Nothing here checks that the sum reaches 100.
        double percent = 0;
        for (Member member : memberList) {
            percent += member.getPercent();
        }
        return percent;
    }

}
