/*
 * Binds a BalanceSectionItem into the three text views that findViews looks up. The total is
 * formatted as currency using the context kept from the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Section header row of the current finance report: order label, title and the section total.
 */
public class BalanceSectionViewHolder extends BaseViewHolder<ListItem> {
    public CustomTextView orderLabelView;
    public CustomTextView titleView;
    public CustomTextView totalView;
    /**
     * Kept only for the currency formatter in bindData.
     */
    public Context context;

    public BalanceSectionViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void findViews(View parent) {
        orderLabelView = parent.findViewById(R.id.textOrderLabel);
        titleView = parent.findViewById(R.id.title);
        totalView = parent.findViewById(R.id.txtMoney);
    }

    @Override
    public void bindData(ListItem data, int position) {
        try {
            // The cast throws if any other ListItem reaches this holder. The catch then logs it
            // and no text is set, so a reused row still shows its previous values.
            BalanceSectionItem section = (BalanceSectionItem) data;
            orderLabelView.setText(section.getOrderLabel());
            titleView.setText(section.getTitle());
            totalView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, section.getTotalAmount(), null));
        } catch (Exception e) {
            CommonUtils.logException(e, "BalanceSectionViewHolder binData");
        }
    }
}
