/*
 * Turns a quick-divide result into row groups in a fixed order: one total row, one row per member,
 * a note row and a balance row. Each group holds a MemberResult, a view type and an index that
 * numbers the member rows.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum.DetailRowViewType;
import com.cyretro.finance.model.expandable.ExpandableBaseChild;
import com.cyretro.finance.model.quickdivide.MemberResult;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.ui.divisionmoney.ResultDivision.holder.MISAGeneralExpandableGroupMoney;

/**
 * Lays out a quick-divide result for ResultDivisionFragment: the total, one row per member (numbered
 * from 1, with what the member pays, gets back or adds), the note and the amount left undivided.
 */
public class ResultDivisionPresenter extends BasePresenter<IResultDivisionView, EmptyModel> implements IResultDivisionPresenter {

    public ResultDivisionPresenter(IResultDivisionView view) {
        super(view);
    }

    /**
     * With three members the list holds six groups: TYPE_AMOUNT (index 0), TYPE_GROUP with indexes
     * 1, 2 and 3, TYPE_NOTE, then TYPE_BALANCE. With null members the list holds three groups and
     * the count is 0.
     */
    @Override
    public List<MISAGeneralExpandableGroupMoney> calculateResult(List<MemberResult> members, int shareType, double totalAmount, double remainAmount) {
        List<MISAGeneralExpandableGroupMoney> groups = new ArrayList<>();
        // This one total object backs both the first and the last group, so a change made through
        // either row shows in both.
        MemberResult total = new MemberResult();
        total.setType(shareType);
        total.setTotalExpense(totalAmount);
        total.setRemainingAmount(remainAmount);
        total.setCountMember(members == null ? 0 : members.size());
        groups.add(newGroup(total, DetailRowViewType.TYPE_AMOUNT, 0));
        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                groups.add(newGroup(members.get(i), DetailRowViewType.TYPE_GROUP, i + 1));
            }
        }
        // The note row gets a new MemberResult with no values set.
        groups.add(newGroup(new MemberResult(), DetailRowViewType.TYPE_NOTE, 0));
        groups.add(newGroup(total, DetailRowViewType.TYPE_BALANCE, 0));
        return groups;
    }

    /**
     * The group title comes from getMemberName, and the child list always starts empty.
     */
    private static MISAGeneralExpandableGroupMoney newGroup(MemberResult result, DetailRowViewType type, int index) {
        MISAGeneralExpandableGroupMoney group = new MISAGeneralExpandableGroupMoney(result.getMemberName(), new ArrayList<ExpandableBaseChild>());
        group.memberResult = result;
        group.index = index;
        group.setViewType(type.getValue());
        return group;
    }

    @Override
    public EmptyModel createModel() {
        return new EmptyModel();
    }
}
