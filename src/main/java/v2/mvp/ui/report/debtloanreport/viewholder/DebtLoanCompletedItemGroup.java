package v2.mvp.ui.report.debtloanreport.viewholder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * Expandable group for completed entries. reportEntity is set separately, since the constructor
 * takes only a title and children.
 */
public class DebtLoanCompletedItemGroup extends ExpandableGroup<BaseChildExpandable> {
    public DebtLoanReportEntity reportEntity;

    /**
     * Primary constructor. Sets the title and items of this group.
     *
     * @param title The title of the group.
     * @param items The collection of items in the group.
     */
    public DebtLoanCompletedItemGroup(String title, List<BaseChildExpandable> items) {
        super(title, items);
    }

    public DebtLoanReportEntity getReportEntity() {
        return reportEntity;
    }

    public void setReportEntity(DebtLoanReportEntity reportEntity) {
        this.reportEntity = reportEntity;
    }

    /**
     * Declared here, not inherited from ExpandableGroup, so callers need this concrete type to
     * read it.
     */
    public int getItemType() {
        return CommonEnum.GroupListViewType.VIEW_TYPE_COMPLETED_GROUP.getValue();
    }
}
