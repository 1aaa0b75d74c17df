package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.event.EventTransaction;

import java.util.List;

/**
 * A transaction row of a trip event's history.
 */
public class TransactionItem implements TripHistoryItem {
    public EventTransaction transaction;
    // the day this transaction falls on; showDate marks the first row of that day
    public HistoryDate date;
    public boolean showDate;
    public List<SponsorItem> sponsors;

    public EventTransaction getTransaction() {
        return transaction;
    }

    public HistoryDate getDate() {
        return date;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public List<SponsorItem> getSponsors() {
        return sponsors;
    }

    /**
     * The first row of a day heads it and carries the day's totals.
     */
    @Override
    public boolean isHeader() {
        return showDate;
    }

    @Override
    public HistoryDate getSummary() {
        return date;
    }

    @Override
    public int getItemType() {
        return CommonEnum.TransactionListViewType.VIEW_TYPE_TRANSACTION.getValue();
    }
}
