/*
 * Renders ExchangeRate entries as currency rows and highlights the one that matches mainCurrency.
 * onCreateViewHolder inflates each row, and the nested holder caches its views and binds one rate
 * at a time, reading mainCurrency from the enclosing adapter. A change made through
 * setMainCurrency only affects rows bound after it, so the adapter must be refreshed before
 * visible rows change.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ExchangeRate;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class CurrencyAdapter extends BaseRecyclerAdapter<ExchangeRate> {
    /**
     * Currency code of the selected row, compared case-insensitively. Null or empty means no row
     * is selected.
     */
    public String mainCurrency;

    public CurrencyAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<ExchangeRate> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CurrencyViewHolder(inflater.inflate(R.layout.item_currency, parent, false));
    }

    /**
     * View holder
     */
    public class CurrencyViewHolder extends BaseViewHolder<ExchangeRate> {
        public CustomTextView nameText;
        public ImageView checkImage;
        public CustomTextView symbolText;
        public ImageView flagImage;
        public CustomTextView mainCurrencyText;
        public View dividerView;
        public LinearLayout itemContainer;


        public CurrencyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            try {
                mainCurrencyText = view.findViewById(R.id.txtMainCurrency);
                symbolText = view.findViewById(R.id.txtSymbol);
                flagImage = view.findViewById(R.id.imgFlag);
                nameText = view.findViewById(R.id.txtName);
                checkImage = view.findViewById(R.id.imgCheck);
                dividerView = view.findViewById(R.id.view);
                itemContainer = view.findViewById(R.id.linMain);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CurrencySettingViewHolder findViewByID");
            }
        }

        @Override
        public void bindData(ExchangeRate exchangeRate, int index) {
            try {
                symbolText.setText(exchangeRate.getCurrencySymbol());
                nameText.setText(exchangeRate.getCurrencyName());
                mainCurrencyText.setText(exchangeRate.getMainCurrency());
                // The attributes are read in this order, so index 0 (divider_color) is the
                // selected background and index 1 (item_border_cell) is the background of every
                // other row. Blue is the fallback when an attribute has no colour.
                TypedArray arrayColor = context.obtainStyledAttributes(new int[]{
                        R.attr.divider_color,
                        R.attr.item_border_cell
                });
                int selectedBG = arrayColor.getColor(0, Color.BLUE);
                int unSelectedBG = arrayColor.getColor(1, Color.BLUE);

                // For example, mainCurrency "usd" and a rate whose code is "USD" match, so the row
                // gets the check mark and the selected background. The symbol is set INVISIBLE,
                // which keeps its layout space.
                if(!CommonUtils.isNullOrEmpty(mainCurrency) && mainCurrency.equalsIgnoreCase(exchangeRate.getMainCurrency())){
                    checkImage.setVisibility(View.VISIBLE);
                    itemContainer.setBackgroundColor(selectedBG);
                    symbolText.setVisibility(View.INVISIBLE);
                }else{
                    itemContainer.setBackgroundColor(unSelectedBG);
                    symbolText.setVisibility(View.VISIBLE);
                    checkImage.setVisibility(View.INVISIBLE);
                }

                CommonUtils.loadFlagImage(context, exchangeRate.getMainCurrency(), flagImage);
                // The divider is shown only under the row whose code equals the last code in
                // AppConstants.currencyCodesUsdFirst, compared case-insensitively. Every other row
                // hides it with GONE.
                if(AppConstants.currencyCodesUsdFirst[AppConstants.currencyCodesUsdFirst.length-1].equalsIgnoreCase(exchangeRate.getMainCurrency())){
                    dividerView.setVisibility(View.VISIBLE);
                }else{
                    dividerView.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CurrencySettingViewHolder binData");
            }

        }
    }

    public void setMainCurrency(String mainCurrency) {
        this.mainCurrency = mainCurrency;
    }
}
