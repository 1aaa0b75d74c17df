package v2.mvp.ui.report.debtloanreport.viewholder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * Group form of DebtLoanPersonItem, with the same two fields, typed VIEW_TYPE_PERSON_GROUP. Both
 * fields stay null until their setters run.
 */
public class DebtLoanPersonItemGroup extends ExpandableGroup<BaseChildExpandable> {
    public DebtLoanReportEntity reportEntity;
    public List<DebtLoanReportEntity> reportEntities;
    /**
     * Primary constructor. Sets the title and items of this group.
     *
     * @param title The title of the group.
     * @param items The collection of items in the group.
     */
    public DebtLoanPersonItemGroup(String title, List<BaseChildExpandable> items) {
        super(title, items);
    }


    public DebtLoanReportEntity getReportEntity() {
        return reportEntity;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are seen by this group.
     */
    public List<DebtLoanReportEntity> getReportEntities() {
        return reportEntities;
    }

    public void setReportEntity(DebtLoanReportEntity reportEntity) {
        this.reportEntity = reportEntity;
    }

    public void setReportEntities(List<DebtLoanReportEntity> reportEntities) {
        this.reportEntities = reportEntities;
    }
    public int getItemType() {
        return CommonEnum.GroupListViewType.VIEW_TYPE_PERSON_GROUP.getValue();
    }
}
