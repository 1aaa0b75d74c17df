/*
 * Binds each Member to a row showing its name and its total sponsored amount, formatted with the
 * currency code given at construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Member;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Rows of an event's sponsor list: the sponsor's name and the total given, in the event's currency.
 */
public class SponsorAdapter extends BaseRecyclerAdapter<Member> {

    /**
     * One currency code serves every row. Changing it affects only rows bound afterwards, since
     * nothing here tells the adapter to redraw.
     */
    public String currencyCode;

    public SponsorAdapter(Context context, String currencyCode) {
        super(context);
        this.currencyCode = currencyCode;
    }

    @Override
    public BaseViewHolder<Member> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SponsorViewHolder(inflater.inflate(R.layout.sts_item_sponsor, parent, false));
    }

    public class SponsorViewHolder extends BaseViewHolder<Member> {
        public CustomTextView nameText;
        public CustomTextView amountText;

        public SponsorViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            nameText = itemView.findViewById(R.id.tvSponsorName);
            amountText = itemView.findViewById(R.id.tvSponsorAmount);
        }

        @Override
        public void bindData(Member member, int position) {
            // Any exception is logged rather than thrown. A row whose formatting fails keeps
            // whatever text it held before, so a recycled row can show the new name above the
            // previous member's amount.
            try {
                nameText.setText(member.getName());
                amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, member.getTotalSponsor(), currencyCode));
            } catch (Exception e) {
                CommonUtils.logException(e, "SponsorAdapter bindData");
            }
        }
    }
}
