/*
 * List item that always reports the no-data view type, whatever the type field holds.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;

public class EmptyStateItem implements ListItem {

    public int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return CommonEnum.EventViewType.VIEW_NO_DATA.getValue();
    }

}
