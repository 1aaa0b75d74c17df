/*
 * List row that carries a section title and an EventViewType.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum.EventViewType;

public class TitleItem implements ListItem {
    public String title;
    public EventViewType type;
    public TitleItem(String title, EventViewType type) {
        this.title = title;
        this.type = type;
    }
    public EventViewType getType() {
        return type;
    }
    public String getTitle() {
        return title;
    }
    @Override
    public int getItemType() {
        // The stored type has no effect here, so every TitleItem reports the title view type.
        return EventViewType.VIEW_TYPE_TITLE.getValue();
    }
}
