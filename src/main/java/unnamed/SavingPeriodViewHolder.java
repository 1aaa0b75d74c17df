/*
 * Binds a FinanceTransaction that is in fact a HistoryViewItem into three text views: the date
 * formatted for display, a term name built from term type and month count, and the interest rate
 * followed by a percent sign.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The header row of one period in a saving account's history: its date, term and interest rate.
 */
public class SavingPeriodViewHolder extends BaseViewHolder<FinanceTransaction> {
    public CustomTextView dateText;
    public CustomTextView termText;
    public CustomTextView rateText;
    /**
     * Kept for CommonUtils.getTermTypeName, which needs it to build the term label.
     */
    public Context context;

    public SavingPeriodViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void findViews(View view) {
        dateText = view.findViewById(R.id.tvSavingDate);
        termText = view.findViewById(R.id.tvSavingTerm);
        rateText = view.findViewById(R.id.tvSavingRate);
    }

    @Override
    public void bindData(FinanceTransaction data, int position) {
        try {
            // The cast holds only if the adapter hands this holder HistoryViewItem rows; any other
            // FinanceTransaction throws ClassCastException, which the catch logs, leaving the
            // three views with the text they had before.
            HistoryViewItem period = (HistoryViewItem) data;
            dateText.setText(CommonUtils.formatDateToDisplay(period.getDate()));
            termText.setText(CommonUtils.getTermTypeName(period.getTermType(), period.getTermMonth(), context));
            // formatAmount gives just the number, so the sign is appended here: a rate of 6.5
            // shows as the formatted 6.5 followed by %.
            rateText.setText(CommonUtils.formatAmount(period.getInterestRate()) + "%");
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingPeriodViewHolder binData");
        }
    }
}
