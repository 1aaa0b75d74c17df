/*
 * A child row of type VIEW_TYPE_COMPLETE. It holds one report entity, which stays null until
 * setReportEntity is called.
 */
package v2.mvp.ui.report.debtloanreport.viewholder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.DebtLoanReportEntity;

public class DebtLoanCompleteItem extends BaseChildExpandable {
    public DebtLoanReportEntity reportEntity;

    @Override
    public int getItemType() {
        return CommonEnum.GroupListViewType.VIEW_TYPE_COMPLETE.getValue();
    }

    public DebtLoanReportEntity getReportEntity() {
        return reportEntity;
    }

    public void setReportEntity(DebtLoanReportEntity reportEntity) {
        this.reportEntity = reportEntity;
    }
}
