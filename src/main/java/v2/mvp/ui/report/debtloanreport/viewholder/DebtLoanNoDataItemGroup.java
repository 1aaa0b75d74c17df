package v2.mvp.ui.report.debtloanreport.viewholder;

import com.cyretro.finance.common.CommonEnum;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * Group typed VIEW_TYPE_NO_DATA_GROUP for the empty state. It holds whatever children the
 * constructor receives.
 */
public class DebtLoanNoDataItemGroup extends ExpandableGroup<BaseChildExpandable> {


    /**
     * Primary constructor. Sets the title and items of this group.
     *
     * @param title The title of the group.
     * @param items The collection of items in the group.
     */
    public DebtLoanNoDataItemGroup(String title, List<BaseChildExpandable> items) {
        super(title, items);
    }

    public int getItemType() {
        return CommonEnum.GroupListViewType.VIEW_TYPE_NO_DATA_GROUP.getValue();
    }
}
