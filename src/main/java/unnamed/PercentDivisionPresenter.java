package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.quickdivide.DivisionInfo;
import com.cyretro.finance.model.quickdivide.Member;

import java.util.ArrayList;
import java.util.List;

public class PercentDivisionPresenter extends BasePresenter<DivisionView, PercentDivisionModel> implements DivisionCalculator{
    public PercentDivisionPresenter(DivisionView view) {
        super(view);
    }


    @Override
    public PercentDivisionModel createModel() {
        return new PercentDivisionModel();
    }

    /**
     * If the model throws, the failure is logged and zero is returned instead of throwing.
     */
    @Override
    public int getMemberCount(DivisionInfo divisionInfo) {
        try {
            return model.getTotalMemberDivide(divisionInfo);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PercentDivisionPresenter totalMemberDivide");
        }
        return 0;
    }

    /**
     * Returns 0 when the model throws.
     */
    @Override
    public double getAmountPerMember(DivisionInfo divisionInfo) {
        try {
            return model.getAmountDivide(divisionInfo);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PercentDivisionPresenter getAmountDivide");
        }
        return 0;
    }



    /**
     * If the model throws, an empty list is returned. Otherwise the model's result is passed
     * through as is, even null.
     */
    @Override
    public List<Member> getMembers(DivisionInfo divisionInfo) {
        List<Member> members = new ArrayList<>();
        try {
            members = model.getListMember(divisionInfo);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PercentDivisionPresenter getListMember");
        }
        return members;
    }



}
