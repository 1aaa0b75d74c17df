package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ExchangeRate;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Rates the user can tick: each row shows the currency, its rate against the user's currency and a
 * box that writes the tick straight back into the item (isCheck).
 */
public class ChooseExchangeRateAdapter extends BaseRecyclerAdapter<ExchangeRate> {
    /**
     * The user's currency, the unit of the rate shown on each row.
     */
    public String currencyCode;

    public ChooseExchangeRateAdapter(Context context) {
        super(context);
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public BaseViewHolder<ExchangeRate> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChooseExchangeRateViewHolder(inflater.inflate(R.layout.item_choose_exchange_rate, parent, false));
    }

    public class ChooseExchangeRateViewHolder extends BaseViewHolder<ExchangeRate> {
        public ImageView flagImage;
        public CustomTextView nameText;
        public CustomTextView mainCurrencyText;
        public CustomTextView rateText;
        public CheckBox selectBox;

        public ChooseExchangeRateViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            try {
                flagImage = itemView.findViewById(R.id.imgFlag);
                nameText = itemView.findViewById(R.id.txtName);
                mainCurrencyText = itemView.findViewById(R.id.txtMainCurrency);
                rateText = itemView.findViewById(R.id.rate);
                selectBox = itemView.findViewById(R.id.chkSelect);
            } catch (Exception e) {
                CommonUtils.logException(e, "ChooseExchangeRateViewHolder findViews");
            }
        }

        @Override
        public void bindData(ExchangeRate item, int position) {
            try {
                CommonUtils.loadFlagImage(context, item.getMainCurrency(), flagImage);
                nameText.setText(item.getCurrencyName());
                mainCurrencyText.setText(item.getMainCurrency());
                rateText.setText("1 " + item.getMainCurrency() + " ≈ " + CommonUtils.formatDoubleToString(item.getFCAmount())
                        + " " + (currencyCode != null ? currencyCode : ""));
                // The listener is dropped before the box is set, so a recycled row does not
                // write its old item's tick into this one.
                selectBox.setOnCheckedChangeListener(null);
                selectBox.setChecked(item.isCheck());
                selectBox.setOnCheckedChangeListener((button, checked) -> item.setCheck(checked));
            } catch (Exception e) {
                CommonUtils.logException(e, "ChooseExchangeRateViewHolder bindData");
            }
        }
    }
}
