/*
 * List row carrying a DateInfo, and reporting the date view type so the list can choose its
 * layout.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;

public class DateRowItem implements ListItem{
    public DateInfo date;

    public DateInfo getDate() {
        return date;
    }

    @Override
    public int getItemType() {
        // This value must match the view type the list's adapter uses for date rows.
        return CommonEnum.DescriptionViewType.VIEW_TYPE_DATE.getValue();
    }
}
