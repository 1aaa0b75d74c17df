/*
 * Builds trip-history rows from EventMemberRepository in two passes. First, sponsor records become
 * SponsorItems grouped by the ID of the record they relate to. Then each expense or income record
 * that passes the display setting and the optional keyword becomes a TransactionItem; runs of
 * consecutive rows with the same date share one HistoryDate. loadHistory and searchHistory both
 * call the static buildHistory and differ only in the keyword and in which view callback gets the
 * rows.
 */
package unnamed;

import android.content.Context;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.SettingDisplayEvent;
import com.cyretro.finance.model.event.EventTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of a trip event's history: the rows grouped by day, each expense with the sponsors tied
 * to it, filtered by the trip history display setting, and a search over the rows' description and
 * member.
 */
public class TripHistoryPresenterImpl extends BasePresenter<TripHistoryView, BaseModel> implements TripHistoryPresenter {

    public TripHistoryPresenterImpl(TripHistoryView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public void loadHistory(String eventId) {
        // A null keyword means no filtering; search results go to onItemsChanged instead.
        view.onHistoryLoaded(new ArrayList<TripHistoryItem>(buildHistory(context, eventId, null)));
    }

    @Override
    public void searchHistory(String keyword, String eventId) {
        view.onItemsChanged(new ArrayList<TripHistoryItem>(buildHistory(context, eventId, keyword)));
    }

    /**
     * Rows come newest first, only those matching the keyword when one is given; the first row of
     * each day carries the day's header and every row of the day shares its income and expense
     * totals.
     */
    public static List<TransactionItem> buildHistory(Context context, String eventId, String keyword) {
        List<TransactionItem> items = new ArrayList<>();
        try {
            EventMemberRepository repository = new EventMemberRepository(context);
            Map<String, List<SponsorItem>> sponsors = new HashMap<>();
            for (EventTransaction sponsor : repository.getSponsorTransactionHistory(eventId)) {
                SponsorItem item = new SponsorItem();
                item.transaction = sponsor;
                // The display name falls back to the free-text sponsor when no member name is set.
                item.name = CommonUtils.isNullOrEmpty(sponsor.getMemberName()) ? sponsor.getSponsorOther() : sponsor.getMemberName();
                // Only SPONSOR-type records count as paid; any other type in this history is
                // marked unpaid.
                item.paid = sponsor.getTransactionType() == CommonEnum.TransactionType.SPONSOR.getValue();
                // Grouped by original relation ID, which is later looked up with a row's own
                // transaction ID.
                List<SponsorItem> list = sponsors.get(sponsor.getOriginalRelationID());
                if (list == null) {
                    list = new ArrayList<>();
                    sponsors.put(sponsor.getOriginalRelationID(), list);
                }
                list.add(item);
            }
            // Read once per build, so a setting change shows only on the next load.
            SettingDisplayEvent setting = UserSettings.getEventListSetting();
            HistoryDate day = null;
            String dayKey = null;
            for (EventTransaction transaction : repository.getTransactionHistoryExpenseIncome(eventId)) {
                // The keyword is trimmed and lowercased here, and matches lowercases the fields,
                // so "Taxi " finds "taxi fare".
                if (!shown(transaction, setting) || (!CommonUtils.isNullOrEmpty(keyword) && !matches(transaction, keyword.trim().toLowerCase()))) {
                    continue;
                }
                TransactionItem item = new TransactionItem();
                // Undated rows all get the key "", so consecutive undated rows form one day.
                String key = transaction.getTransactionDate() == null ? "" : CommonUtils.formatDate("yyyyMMdd", transaction.getTransactionDate());
                // Days are detected only as consecutive runs, so this relies on rows arriving
                // ordered by date; the same date split by another would get two headers.
                if (day == null || !key.equals(dayKey)) {
                    day = new HistoryDate();
                    day.transactionDate = transaction.getTransactionDate();
                    dayKey = key;
                    item.showDate = true;
                }
                // Totals build up in the HistoryDate shared by the day's rows, so after the loop
                // every row sees the day's full totals; sponsor rows add to neither total.
                if (transaction.getTransactionType() == CommonEnum.TransactionType.EXPENSE.getValue()) {
                    day.totalExpense += transaction.getOCAmount();
                } else if (transaction.getTransactionType() == CommonEnum.TransactionType.INCOME.getValue()) {
                    day.totalIncome += transaction.getOCAmount();
                }
                // the row's text: what the record was for, or who gave a sponsorship without one
                transaction.setDescriptionTemp(CommonUtils.isNullOrEmpty(transaction.getDescription())
                        ? (CommonUtils.isNullOrEmpty(transaction.getMemberName()) ? transaction.getSponsorOther() : transaction.getMemberName())
                        : transaction.getDescription());
                item.transaction = transaction;
                item.date = day;
                // Null when no sponsor record relates to this row.
                item.sponsors = sponsors.get(transaction.getTransactionID());
                items.add(item);
            }
        } catch (Exception ex) {
            // A failure is logged and the rows built so far are returned.
            CommonUtils.logException(ex, "TripHistoryPresenterImpl buildHistory");
        }
        return items;
    }

    /**
     * The trip history filter: with "all" chosen every row shows, otherwise only the chosen types.
     */
    private static boolean shown(EventTransaction transaction, SettingDisplayEvent setting) {
        // With no saved setting, every row shows.
        if (setting == null || setting.isShowAll()) {
            return true;
        }
        int type = transaction.getTransactionType();
        // Types other than expense, income and sponsor are hidden unless "all" is chosen.
        return (type == CommonEnum.TransactionType.EXPENSE.getValue() && setting.isShowExpense())
                || (type == CommonEnum.TransactionType.INCOME.getValue() && setting.isShowIncome())
                || (type == CommonEnum.TransactionType.SPONSOR.getValue() && setting.isShowSponsor());
    }

    private static boolean matches(EventTransaction transaction, String keyword) {
        // Null fields are skipped and the first field containing the keyword matches; the keyword
        // must already be lowercased.
        for (String text : new String[]{transaction.getDescription(), transaction.getDescriptionTemp(), transaction.getMemberName(), transaction.getSponsorOther()}) {
            if (text != null && text.toLowerCase().contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
