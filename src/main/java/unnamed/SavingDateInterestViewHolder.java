/*
 * Shows a savings header row: the start date, the term description, the interest rate with a
 * percent sign, and a "/" label after it. findViews attaches the four text views, and bindData
 * fills them from a SavingHeaderItem.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import v2.mvp.customview.CustomTextView;

public class SavingDateInterestViewHolder extends BaseViewHolder<FinanceTransaction> {
    public CustomTextView interestText;
    public CustomTextView monthLabel;
    public CustomTextView startDateText;
    public CustomTextView termText;
    public Context context;

    public SavingDateInterestViewHolder(View view, Context cont) {
        super(view);
        this.context = cont;
    }

    /**
     * bindData writes to these four fields, so they have to be found before it runs.
     */
    @Override
    public void findViews(View view) {
        this.startDateText = view.findViewById(2131299560);
        this.termText = view.findViewById(2131299561);
        this.interestText = view.findViewById(2131298983);
        this.monthLabel = view.findViewById(2131299370);
    }

    @Override
    public void bindData(FinanceTransaction financeTransaction, int i) {
        try {
            // Only a SavingHeaderItem can be shown. Any other FinanceTransaction throws
            // ClassCastException here, which is logged and leaves all four views unchanged.
            SavingHeaderItem savingHeaderItem = (SavingHeaderItem) financeTransaction;
            this.startDateText.setText(CommonUtils.formatDateToDisplay(savingHeaderItem.getSavingStartDate()));
            this.termText.setText(CommonUtils.getTermTypeName(savingHeaderItem.getTermType(), savingHeaderItem.getTermMonth(), this.context));
            // The label is "/" followed by a string resource, rebuilt on each bind.
            this.monthLabel.setText("/" + this.context.getString(2131888596));
            // CommonUtils.formatAmount formats the rate before "%" is appended.
            this.interestText.setText(CommonUtils.formatAmount(savingHeaderItem.getInterestRate()) + "%");
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountDetailDateInterestViewHolder  binData");
        }
    }
}
