package v2.mvp.ui.report.debtloanreport.viewholder;

import com.cyretro.finance.common.CommonEnum;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * Plain expandable group typed VIEW_TYPE_GROUP. It carries no entity, only a title and children.
 */
public class DebtLoanGroupItem extends ExpandableGroup<BaseChildExpandable> {

    /**
     * Primary constructor. Sets the title and items of this group.
     *
     * @param title The title of the group.
     * @param items The collection of items in the group.
     */
    public DebtLoanGroupItem(String title, List<BaseChildExpandable> items) {
        super(title, items);
    }

    public int getItemType() {
        return CommonEnum.GroupListViewType.VIEW_TYPE_GROUP.getValue();
    }
}
