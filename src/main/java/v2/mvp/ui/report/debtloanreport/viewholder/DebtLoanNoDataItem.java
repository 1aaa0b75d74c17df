/*
 * A child row of type VIEW_TYPE_NO_DATA, with no data of its own.
 */
package v2.mvp.ui.report.debtloanreport.viewholder;

import com.cyretro.finance.common.CommonEnum;

public class DebtLoanNoDataItem extends BaseChildExpandable {
    @Override
    public int getItemType() {
        return CommonEnum.GroupListViewType.VIEW_TYPE_NO_DATA.getValue();
    }
}
