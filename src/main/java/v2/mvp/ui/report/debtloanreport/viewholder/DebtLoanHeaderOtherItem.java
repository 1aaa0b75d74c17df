package v2.mvp.ui.report.debtloanreport.viewholder;

import com.cyretro.finance.common.CommonEnum;

import java.util.List;

/**
 * The totals header of the debt and loan report when it covers all time; it carries the same
 * figures as {@link DebtLoanHeaderItem} under its own view type.
 */
public class DebtLoanHeaderOtherItem extends DebtLoanHeaderItem {

    public DebtLoanHeaderOtherItem(String title, List<BaseChildExpandable> items) {
        super(title, items);
    }

    @Override
    public int getItemType() {
        return CommonEnum.GroupListViewType.VIEW_TYPE_HEADER_OTHER.getValue();
    }
}
