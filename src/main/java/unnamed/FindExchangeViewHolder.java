/*
 * Shows the dashboard card of exchange rates. For an ExchangeRate item, bindData either shows the
 * empty-state text or rebuilds the rate container with one inflated row per rate. addRateRow picks
 * a rounded top or bottom background from the row's place in the list, fills the flag, code,
 * symbol and conversion line, and appends the row. Clicks on the divider and on the header icon
 * both ask the dashboard listener to show the flag view.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ExchangeRate;

import java.util.ArrayList;

import v2.mvp.customview.CustomTextView;

public class FindExchangeViewHolder extends BaseViewHolder<ListItem> {
    public LinearLayout rateContainer;
    public View dividerView;
    public ImageView moreIcon;
    public TextView emptyText;
    public Context context;
    public DashboardItemListener listener;
    public Activity activity;

    public FindExchangeViewHolder(Activity activity, View itemView, DashboardItemListener transactionListView) {
        super(itemView);
        this.activity = activity;
        listener = transactionListView;
        context = activity;
    }

    @Override
    public void findViews(View convertView) {
        rateContainer = convertView.findViewById(R.id.containerFindExchangeRate);
        dividerView = convertView.findViewById(R.id.dividerViewFindExchangeRate);
        moreIcon = convertView.findViewById(R.id.iconFindExchangeHeader);
        emptyText = convertView.findViewById(R.id.emptyTextFindExchangeRate);
    }


    @Override
    public void bindData(ListItem itemData, int position) {
        try {
            // Items of any other type change nothing shown, but they still get the click listeners
            // below.
            if (itemData instanceof ExchangeRate) {
                ArrayList<ExchangeRate> listRate = ((ExchangeRate) itemData).getListExchangeRate();
                if (listRate == null || listRate.isEmpty()) {
                    rateContainer.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    rateContainer.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    // Rows are cleared first because bindData may run again for the same holder;
                    // without this, each bind would append another full set.
                    rateContainer.removeAllViews();
                    for (int i = 0; i < listRate.size(); i++) {
                        // The bounds are fixed at 0 and the last index; three rates give positions
                        // 0, 1 and 2, with 2 as the maximum.
                        addRateRow(listRate.get(i), i, 0, listRate.size() - 1);
                    }
                }
            }
            dividerView.setOnClickListener(this::onHeaderClick);
            moreIcon.setOnClickListener(this::onFooterClick);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "FindExchangeViewHolder binData");
        }
    }

    /**
     * Each row catches and logs its own exceptions, so a failing rate is left out while the loop
     * goes on to the next. A row joins the container only after every step has succeeded.
     */
    public final void addRateRow(ExchangeRate item, int position, int minPosition, int maxPostion) {
        if (item != null) {
            try {
                View view = LayoutInflater.from(context).inflate(R.layout.item_dashboard_exchange_rate_row, null);
                ImageView imvFlag = view.findViewById(R.id.imvFindExchange);
                CustomTextView tvCode = view.findViewById(R.id.tvFindExChangeCode);
                CustomTextView tvName = view.findViewById(R.id.tvFindExChangeValue);
                CustomTextView tvFindExChangeName = view.findViewById(R.id.tvFindExChangeName);
                LinearLayout lnRoot = view.findViewById(R.id.lnRootFindExchangeRate);
                View vHeader = view.findViewById(R.id.vFindHeader);
                View vDiverder = view.findViewById(R.id.vDiverderFindExchangeRate);
                View vFooter = view.findViewById(R.id.vFindFooter);

                // A single rate matches both bounds and keeps the layout's default background.
                // With three rates, row 0 gets the rounded top, row 2 the rounded bottom, and row
                // 1 falls to the last branch. The footer and divider views are invisible in every
                // case.
                if (position == minPosition && position == maxPostion) {
                    vHeader.setVisibility(View.INVISIBLE);
                    vFooter.setVisibility(View.INVISIBLE);
                    vDiverder.setVisibility(View.INVISIBLE);
                } else if (position == minPosition) {
                    lnRoot.setBackgroundResource(R.drawable.bg_circle_top);
                    vHeader.setVisibility(View.VISIBLE);
                    vFooter.setVisibility(View.INVISIBLE);
                    vDiverder.setVisibility(View.INVISIBLE);
                } else if (position == maxPostion) {
                    lnRoot.setBackgroundResource(R.drawable.bg_circle_bottom);
                    vHeader.setVisibility(View.INVISIBLE);
                    vFooter.setVisibility(View.INVISIBLE);
                    vDiverder.setVisibility(View.INVISIBLE);
                } else {
                    vHeader.setVisibility(View.VISIBLE);
                    vFooter.setVisibility(View.INVISIBLE);
                    vDiverder.setVisibility(View.INVISIBLE);
                }
                CommonUtils.loadFlagImage(context, item.getMainCurrency(), imvFlag);
                tvName.setText(item.getCurrencySymbol());
                tvCode.setText(item.getMainCurrency());

                // FOREX amount
                String convertedString;
                String mainCurrency = item.getMainCurrency();
                String foreignCurrency = item.getForeignCurrency();
                double amount;
                // An empty foreign currency code rounds the amount to a whole number; any other
                // code rounds it to two decimal places.
                if (item.getForeignCurrency().equalsIgnoreCase("")) {
                    amount = CommonUtils.roundDouble(item.getFCAmount(), 0);
                } else {
                    amount = CommonUtils.roundDouble(item.getFCAmount(), 2);
                }


                // Builds text of the form 1 <main currency> = <amount> <user currency symbol>,
                // taking the symbol from the user's settings rather than from the rate.
                convertedString = "1 " + mainCurrency + " = " + CommonUtils.formatDoubleToString(amount) + " "
                        + UserSettings.getCurrencySymbol();
                tvFindExChangeName.setText(convertedString);
                rateContainer.addView(view);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "FindExchangeViewHolder binData");
            }


        }
    }

    private void onHeaderClick(View view) {
        listener.showFlag();
    }

    private void onFooterClick(View view) {
        listener.showFlag();
    }


}
