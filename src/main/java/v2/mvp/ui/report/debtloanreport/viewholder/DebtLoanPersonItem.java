/*
 * A child row of type VIEW_TYPE_PERSON. It holds one report entity and a list of report entities,
 * and each is set through its own setter. Both stay null until set. The list field keeps the very
 * list object that was passed in, so later changes made to that list show up through
 * getReportEntities.
 */
package v2.mvp.ui.report.debtloanreport.viewholder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.DebtLoanReportEntity;

import java.util.List;

public class DebtLoanPersonItem extends BaseChildExpandable {
    public DebtLoanReportEntity reportEntity;
    public List<DebtLoanReportEntity> reportEntities;

    @Override
    public int getItemType() {
        return CommonEnum.GroupListViewType.VIEW_TYPE_PERSON.getValue();
    }

    public DebtLoanReportEntity getReportEntity() {
        return reportEntity;
    }

    public List<DebtLoanReportEntity> getReportEntities() {
        return reportEntities;
    }

    public void setReportEntity(DebtLoanReportEntity reportEntity) {
        this.reportEntity = reportEntity;
    }

    public void setReportEntities(List<DebtLoanReportEntity> reportEntities) {
        this.reportEntities = reportEntities;
    }
}
