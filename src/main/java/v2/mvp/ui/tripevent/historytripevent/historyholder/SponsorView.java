/*
 * Builds and fills one sponsor row: an icon that shows whether the sponsor has paid, the sponsor's
 * name, and the amount from its transaction in the given currency. createView inflates the row,
 * lets ButterKnife fill the annotated fields through SponsorView_ViewBinding, then calls bindData.
 */
package v2.mvp.ui.tripevent.historytripevent.historyholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.EventTransaction;

import unnamed.SponsorItem;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class SponsorView {
    @BindView(R.id.ivIconSponsor)
    public ImageView ivIconSponsor;
    @BindView(R.id.txtSponsorName)
    public CustomTextView txtSponsorName;
    @BindView(R.id.txtMoneySponsor)
    public CustomTextView txtMoneySponsor;
    @BindView(R.id.lnSponsor)
    public LinearLayout lnSponsor;
    public Context context;
    public LayoutInflater inflater;

    public SponsorView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Any exception, for instance from a null item or a missing transaction, is logged and leaves
     * the remaining views with their earlier content.
     */
    public void bindData(SponsorItem item, EventTransaction mModel, String currencyCode) {
        try {
            // Paid sponsors get the complete icon; all others get the not-yet icon.
            if (item.isPaid()) {
                ivIconSponsor.setImageResource(R.drawable.ic_sponsor_complete);
            } else {
                ivIconSponsor.setImageResource(R.drawable.ic_sponsor_not_yet);

            }
            txtSponsorName.setText(item.getName());
            txtMoneySponsor.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, item.getTransaction().getOCAmount(), currencyCode));


        } catch (Exception e) {
            CommonUtils.logException(e, "DateIncomeExpenseHolder binData");
        }

    }

    public View createView(SponsorItem item, EventTransaction mModel, String currencyCode) {
        View mView = inflater.inflate(R.layout.item_sponsor_history, null, false);

        // Binding must come before bindData, since bindData writes to these fields.
        ButterKnife.bind(this, mView);
        bindData(item, mModel, currencyCode);
        return mView;
    }

}
