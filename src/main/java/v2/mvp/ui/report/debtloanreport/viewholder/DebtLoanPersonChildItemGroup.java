/*
 * An expandable group of type VIEW_TYPE_CHILD_GROUP. Its title and child rows are passed to
 * ExpandableGroup. The report entity is not part of construction and stays null until
 * setReportEntity is called, so code that reads it must set it first.
 */
package v2.mvp.ui.report.debtloanreport.viewholder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class DebtLoanPersonChildItemGroup extends ExpandableGroup<BaseChildExpandable> {
    public DebtLoanReportEntity reportEntity;
    public DebtLoanPersonChildItemGroup(String title, List<BaseChildExpandable> items) {
        super(title, items);
    }

    public DebtLoanReportEntity getReportEntity() {
        return reportEntity;
    }

    public void setReportEntity(DebtLoanReportEntity reportEntity) {
        this.reportEntity = reportEntity;
    }

    public int getItemType() {
        return CommonEnum.GroupListViewType.VIEW_TYPE_CHILD_GROUP.getValue();
    }
}
