/*
 * Adapter for the event report list: each row shows an event's name, its from and to transaction
 * dates, and its income and expense totals. The host hands the full list to setOriginalData. The
 * filter searches that list and pushes the matches into the adapter's shown items, which leaves
 * the full list untouched, so each new query starts again from all events.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.EventReportEntity;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Rows of the event report: name, dates and totals of each event; the filter matches on the event name.
 */
public class EventReportAdapter extends BaseRecyclerAdapter<EventReportEntity> {
    /** Full list the filter searches in; set on each reload. */
    private List<EventReportEntity> originalData = new ArrayList<>();

    public EventReportAdapter(Context context) {
        super(context);
    }

    public void setOriginalData(List<EventReportEntity> originalData) {
        // A null list becomes an empty one so the filter loop never meets null; a non-null list is
        // kept by reference, not copied.
        this.originalData = originalData == null ? new ArrayList<>() : originalData;
    }

    @NonNull
    @Override
    public BaseViewHolder<EventReportEntity> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EventHolder(inflater.inflate(R.layout.item_event_tripping, parent, false));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null query counts as empty, and the key is trimmed and lowercased, so e.g. "
                // Trip " becomes "trip" and matches "Summer trip 2".
                String key = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                List<EventReportEntity> result = new ArrayList<>();
                for (EventReportEntity entity : originalData) {
                    String name = entity.getEventName();
                    // An empty key keeps every event, unnamed ones included; otherwise an event
                    // with a null name never matches.
                    if (key.isEmpty() || (name != null && name.toLowerCase().contains(key))) {
                        result.add(entity);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                filterResults.count = result.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter calls this on the UI thread after performFiltering, so the adapter's
                // items are replaced there before the redraw.
                setItems((List<EventReportEntity>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Inner, not static, so bindData can use the adapter's context for currency formatting.
     */
    class EventHolder extends BaseViewHolder<EventReportEntity> {
        private TextView nameText;
        private TextView dateText;
        private TextView incomeText;
        private TextView expenseText;

        EventHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            nameText = itemView.findViewById(R.id.tvNameEvent);
            dateText = itemView.findViewById(R.id.tvDateEventTrip);
            incomeText = itemView.findViewById(R.id.tvIncome);
            expenseText = itemView.findViewById(R.id.tvExpense);
            // The row's trip menu belongs to the trips list; the report has no action for it.
            itemView.findViewById(R.id.llInactive).setVisibility(View.GONE);
        }

        @Override
        public void bindData(EventReportEntity item, int position) {
            try {
                nameText.setText(item.getEventName());
                // A missing date becomes an empty string, so a row with only a start date shows
                // that date followed by " - ".
                String from = item.getFromTransactionDate() == null ? "" : CommonUtils.convertDateToString(item.getFromTransactionDate());
                String to = item.getToTransactionDate() == null ? "" : CommonUtils.convertDateToString(item.getToTransactionDate());
                dateText.setText(from + " - " + to);
                incomeText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, item.getSumIncomeAmount(), null));
                expenseText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, item.getSumExpenseAmount(), null));
            } catch (Exception e) {
                // After a failure, the texts set before it keep their new values and the later
                // ones keep what the recycled view last showed.
                CommonUtils.logException(e, "EventReportAdapter bindData");
            }
        }
    }
}
