/*
 * Binds the row that switches debts and loans in or out of a report. The switch starts from the
 * item's flag. A toggle by the user writes the new value back onto the same item and posts an
 * IncludeDebtLoanEvent on the default EventBus.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncludeDebtLoanItem;

import org.greenrobot.eventbus.EventBus;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The "include debts and loans" switch of a report. Toggling it updates the item and posts an
 * IncludeDebtLoanEvent, which the report screen passes on to its tabs.
 */
public class DebtLoanViewHolder extends BaseViewHolder<ListItem> {
    public TextView titleText;
    public CompoundButton switchView;
    public Context context;

    public DebtLoanViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void findViews(View view) {
        titleText = view.findViewById(R.id.tvTitle);
        switchView = view.findViewById(R.id.swSetting);
    }

    @Override
    public void bindData(ListItem item, int position) {
        // Any failure, such as an item of another class, is logged and the row may be left partly
        // bound.
        try {
            IncludeDebtLoanItem debtLoanItem = (IncludeDebtLoanItem) item;
            titleText.setText(R.string.s2ir_include_debt_loan);
            // A recycled row still holds the previous item's listener. Clearing it first stops
            // setChecked from writing onto that old item and posting an event the user never
            // caused.
            switchView.setOnCheckedChangeListener(null);
            switchView.setChecked(debtLoanItem.isIncludeDebtLoan());
            // The new listener captures this row's item, so later toggles update the item that is
            // bound now.
            switchView.setOnCheckedChangeListener((button, checked) -> {
                debtLoanItem.setIncludeDebtLoan(checked);
                EventBus.getDefault().post(new IncludeDebtLoanEvent(checked));
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanViewHolder bindData");
        }
    }

    /**
     * Carries only the new switch state, which subscribers read through isIncluded.
     */
    public static class IncludeDebtLoanEvent {
        public boolean included;

        public IncludeDebtLoanEvent(boolean included) {
            this.included = included;
        }

        public boolean isIncluded() {
            return included;
        }
    }
}
