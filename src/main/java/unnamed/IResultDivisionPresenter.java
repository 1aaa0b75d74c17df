package unnamed;

import com.cyretro.finance.model.quickdivide.MemberResult;

import java.util.List;

import v2.mvp.ui.divisionmoney.ResultDivision.holder.MISAGeneralExpandableGroupMoney;

/**
 * What ResultDivisionFragment asks of its presenter; ResultDivisionPresenter carries it out.
 */
public interface IResultDivisionPresenter {
    List<MISAGeneralExpandableGroupMoney> calculateResult(List<MemberResult> members, int shareType, double totalAmount, double remainAmount);
}
