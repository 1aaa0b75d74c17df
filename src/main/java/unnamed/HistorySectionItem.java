package unnamed;

import com.cyretro.finance.common.CommonEnum;

/**
 * A section row of a trip event's history, holding the day it stands for.
 */
public class HistorySectionItem implements TripHistoryItem {
    public HistoryDate section;

    public HistoryDate getSection() {
        return section;
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public HistoryDate getSummary() {
        return section;
    }

    @Override
    public int getItemType() {
        return CommonEnum.TransactionListViewType.VIEW_TYPE_TRANSACTION.getValue();
    }
}
