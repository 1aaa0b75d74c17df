/*
 * Lists ExchangeRate items, each row showing a read-only main-currency amount and an editable
 * foreign amount. Each holder stores its row position as the tag of the edit field. When the field
 * reports a new amount, onAmountChanged reads that tag and writes the amount straight into the
 * adapter's items list, so edits change the shared items in place. headerText is shared by all
 * rows and read at bind time, so setHeaderText affects only rows bound after the call.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ExchangeRate;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.PopupItem;

public class ExchangeRateAdapter extends BaseRecyclerAdapter<ExchangeRate> {
    /**
     * Handed to each row's edit field together with that row's position through setKeyboardTab.
     */
    public PopupItem.KeyboardOptionsListener changeListener;
    /**
     * Starts empty, so every header shows no text until setHeaderText is called and rows are
     * rebound.
     */
    public String headerText = "";

    public ExchangeRateAdapter(Context context, PopupItem.KeyboardOptionsListener changeListener) {
        super(context);
        this.changeListener = changeListener;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    @Override
    public BaseViewHolder<ExchangeRate> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout, inflated without attaching it to the parent.
        return new ExchangeRateViewHolder(inflater.inflate(2131493418, parent, false));
    }

    /**
     * An inner class, so each holder reads the adapter's items, headerText and changeListener
     * directly.
     */
    public class ExchangeRateViewHolder extends BaseViewHolder<ExchangeRate> {
        // region member
        public TextView amountText;
        public TextView currencyNameText;
        public CustomEditTextMoneyV2 foreignAmountEdit;
        public TextView headerTextView;

        /**
         * One lambda per holder, reattached to the edit field on every bind.
         */
        public CustomEditTextMoneyV2.AmountChangeListener amountListener = (amount, view) -> {
            onAmountChanged(amount, view);
        };

        // endregion

        // region constructor
        public ExchangeRateViewHolder(View view) {
            super(view);
        }

        // endregion

        // region override methods
        @Override
        public void findViews(View itemView) {
            try {

                amountText = itemView.findViewById(2131299085);
                currencyNameText = itemView.findViewById(2131299086);
                foreignAmountEdit = itemView.findViewById(2131296887);
                headerTextView = itemView.findViewById(2131298845);

            } catch (Exception e) {
                CommonUtils.logException(e, "CurrencySettingViewHolder findViewByID");
            }
        }

        @Override
        public void bindData(ExchangeRate item, int position) {
            try {
                String amount = CommonUtils.formatDoubleToString(item.getOCAmount());
                // Joins the formatted amount and the main currency with one space, giving
                // "<amount> <currency>".
                amountText.setText(String.format("%s %s", amount, item.getMainCurrency()));
                currencyNameText.setText(item.getCurrencyName());

                // Up to six fraction digits are used both when setting the value and as the
                // field's input limit.
                foreignAmountEdit.setValueWithDigits(item.getFCAmount(), 6);
                foreignAmountEdit.setMaximumFractionDigits(6);
                foreignAmountEdit.setSymbol(item.getForeignCurrency());
                foreignAmountEdit.setKeyboardTab(changeListener, position);
                // A plain field assignment, so it replaces whatever listener a previous bind
                // attached.
                foreignAmountEdit.amountChangeListener = amountListener;

                // The tag carries this bind's position; onAmountChanged trusts it as the index
                // into items.
                foreignAmountEdit.setTag(position);

                headerTextView.setText(headerText);

            } catch (Exception e) {
                CommonUtils.logException(e, "CurrencySettingViewHolder binData");
            }
        }

        private void onAmountChanged(double amount, CustomEditTextMoneyV2 view) {
            int pos;
            try {
                // A missing or non-integer tag throws here and is only logged, so the edit is
                // dropped.
                pos = (int) view.getTag();

                // Drops edits for positions past the end, e.g. tag 5 with five items returns
                // without writing.
                if (items == null || items.size() <= pos)
                    return;

                // chiều set lại tỷ giá
                items.get(pos).setFCAmount(amount);

            } catch (Exception ex) {
                CommonUtils.logException(ex, "ChangeRatesFragment changeData_Complated");
            }
        }


        // endregion
    }

}
