/*
 * Shows a payee or giver report from PayeeGiverReportEntity rows, each of which names its own view
 * type. Header rows show the from-to dates and hand the entity to the listener to change the time.
 * Item rows show the name, the total in the user's currency and a bar scaled to the row's stored
 * maximum. Taps on either kind of row go to the PayeeItemListener given in the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.PayeeGiverReportEntity;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Rows of the payee (or giver) report: a header with the time range, which opens the time choice,
 * then one row per payee with its total and a bar scaled to the largest total.
 */
public class PayeeReportAdapter extends BaseRecyclerAdapter<PayeeGiverReportEntity> {
    /**
     * The values each entity returns from getViewType; PayeeReportPresenterImpl also uses
     * VIEW_TYPE_HEADER to leave header rows out of a search.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    /**
     * onClickTime gets the tapped header entity, showFormDetail the tapped payee entity and its
     * position.
     */
    public interface PayeeItemListener {
        void onClickTime(PayeeGiverReportEntity item);

        void showFormDetail(PayeeGiverReportEntity item, int position);
    }

    /** Payees are paid (expense colour); givers pay in (income colour). */
    public boolean isPayee;
    public PayeeItemListener listener;

    public PayeeReportAdapter(Context context, boolean isPayee, PayeeItemListener listener) {
        super(context);
        this.isPayee = isPayee;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each entity carries its own type, so one list can mix the header with payee rows.
        return getItem(position).getViewType();
    }

    @Override
    public BaseViewHolder<PayeeGiverReportEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than VIEW_TYPE_HEADER gets a payee row.
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_payee_report_header, parent, false));
        }
        return new ItemViewHolder(inflater.inflate(R.layout.item_payee_report, parent, false));
    }

    public class HeaderViewHolder extends BaseViewHolder<PayeeGiverReportEntity> {
        public TextView timeText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            timeText = itemView.findViewById(R.id.tvPayeeTime);
        }

        @Override
        public void bindData(PayeeGiverReportEntity item, int position) {
            try {
                // Both dates use CommonUtils' default date format.
                timeText.setText(CommonUtils.formatDate(item.getDateFrom()) + " - " + CommonUtils.formatDate(item.getDateTo()));
                // The header's own entity, holding the current range, is what onClickTime
                // receives.
                itemView.setOnClickListener(v -> listener.onClickTime(item));
            } catch (Exception ex) {
                CommonUtils.logException(ex, "PayeeReportAdapter HeaderViewHolder bindData");
            }
        }
    }

    public class ItemViewHolder extends BaseViewHolder<PayeeGiverReportEntity> {
        public TextView nameText, amountText;
        public ProgressBar amountBar;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            nameText = itemView.findViewById(R.id.tvPayeeName);
            amountText = itemView.findViewById(R.id.tvPayeeAmount);
            amountBar = itemView.findViewById(R.id.pbPayeeAmount);
        }

        @Override
        public void bindData(PayeeGiverReportEntity item, int position) {
            try {
                nameText.setText(item.getPayerGiver());
                // The currency comes from UserSettings, not from the row.
                amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, item.getSumAmount(), UserSettings.getCurrencyCode()));
                amountText.setTextColor(context.getResources().getColor(isPayee ? R.color.color_expense : R.color.color_income));
                // Uses the absolute total, so a negative sum still fills the bar. With the default
                // bar maximum of 100, a total of -250 and a row maximum of 1000 give 25, and
                // fractions are cut off. A maximum of 0 or less leaves the bar empty instead of
                // dividing by it.
                amountBar.setProgress(item.getMaxAmount() > 0 ? (int) (amountBar.getMax() * Math.abs(item.getSumAmount()) / item.getMaxAmount()) : 0);
                // position is captured when the row is bound, so showFormDetail gets the index as
                // of that bind.
                itemView.setOnClickListener(v -> listener.showFormDetail(item, position));
            } catch (Exception ex) {
                CommonUtils.logException(ex, "PayeeReportAdapter ItemViewHolder bindData");
            }
        }
    }
}
