package unnamed;

import com.cyretro.finance.common.CommonEnum;

/**
 * Header row over the detail rows of a report; a tap expands or collapses the details. Its view
 * type is the detail header of the report list unless the list sets another.
 */
public class DetailHeaderItem implements ListItem {
    private int type = CommonEnum.ReportFilterViewType.VIEW_TYPE_DETAI_HEADER.getValue();
    private boolean expanded;

    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
