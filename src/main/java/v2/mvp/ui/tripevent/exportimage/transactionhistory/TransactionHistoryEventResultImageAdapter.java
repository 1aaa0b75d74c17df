/*
 * Fills one list row per settlement Result with a one-based rank in a rank colour, the person's
 * name and formatted money amounts. getView reuses recycled rows through a ViewHolder kept in the
 * row's tag, and ButterKnife binds the holder's fields to the row layout. A row whose sponsor or
 * advance amount is above zero shows the expense, surplus, pay-more and sponsor lines. Any other
 * row shows only the turn-in amount. The inherited results list must be assigned before the list
 * view asks for counts or items.
 */
package v2.mvp.ui.tripevent.exportimage.transactionhistory;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Result;

import unnamed.ResultListAdapter;

import v2.mvp.customview.CustomTextView;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

public class TransactionHistoryEventResultImageAdapter extends ResultListAdapter<Result> {


    public TransactionHistoryEventResultImageAdapter(Context context, int resourceId, String currencyCode) {
        super(context, resourceId);
    }

    @Override
    public Result getItem(int position) {
        // Reads the inherited list directly, so a position outside its range throws from List.get.
        return results.get(position);
    }

    @Override
    public int getCount() {
        // Throws if results is still null, which is why the list must be set before the adapter
        // reaches the list view.
        return results.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and binds only when no recycled row is offered, and keeps the holder in the tag
        // so reused rows skip the id lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.v2_viewholder_result_transaction_history, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Result result = getItem(position);
        if (result != null) {
            // Positions are zero-based and shown one-based: position 0 is displayed as "1".
            holder.tvPosition.setText((position + 1) + "");
            int pos = position + 1;
            // Rank colour for the first five positions, the rest fall back to the first colour
            int color = pos == 1 ? Color.parseColor("#ef5362") :
                    pos == 2 ? Color.parseColor("#fe6d4b") :
                            pos == 3 ? Color.parseColor("#ffbe39") :
                                    pos == 4 ? Color.parseColor("#90c357") :
                                            pos == 5 ? Color.parseColor("#00aff0") : Color.parseColor("#ef5362");
            holder.tvPosition.setTextColor(color);
            holder.tvPersonSponsor.setText(result.getName());
            // Each branch sets every line's visibility explicitly, because a recycled row may
            // still carry the visibility left by its previous item.
            if (result.getSponsorAmount() > 0 || result.getAdvanceAmount() > 0) {
                holder.lnExpense.setVisibility(View.VISIBLE);
                holder.lnSurplus.setVisibility(View.VISIBLE);
                holder.lnPayMore.setVisibility(View.VISIBLE);

                holder.lnSponsorAmount.setVisibility(View.VISIBLE);
                // Total and balance are shown as absolute values, so their sign shows only through
                // the label and colour chosen below.
                holder.tvTurnIn.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(result.getTotalAmount()), null));
                holder.tvExpenseAndSponsor.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, result.getAdvanceAmount(), null));
                holder.tvSurplus.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, result.getAddMoreAmount(), null));
                holder.tvPayMore.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(result.getBanlanceAmount()), null));

                // The pay-more colour set in this branch is replaced by the check below, which
                // sets tvPayMore's colour in both of its outcomes.
                if (result.getSponsorAmount() > 0) {
                    holder.tvPayMore.setTextColor(ContextCompat.getColor(context, R.color.colorDebt));
                    holder.tvSponsorAmount.setText("(" + context.getString(R.string.title_v2_sponsor) + " " + CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(result.getSponsorAmount()), null) + ")");
                    holder.lnSponsorAmount.setVisibility(View.VISIBLE);
                } else {
                    holder.lnSponsorAmount.setVisibility(View.GONE);
                    holder.tvPayMore.setTextColor(ContextCompat.getColor(context, R.color.colorBalance));
                }
                // Example: addMore 0, total -300 and advance 500 give 0 + 300 < 500, so the row
                // gets the event-result label and the debt colour. With advance 200, 300 < 200 is
                // false, so it gets the payment label and the balance colour.
                if (result.getAddMoreAmount() + Math.abs(result.getTotalAmount()) < result.getAdvanceAmount()) {
                    holder.tvPaymoreName.setText(R.string.title_v2_geteventresult);
                    holder.tvPayMore.setTextColor(ContextCompat.getColor(context, R.color.colorDebt));
                } else {
                    holder.tvPaymoreName.setText(context.getString(R.string.title_payment));
                    holder.tvPayMore.setTextColor(ContextCompat.getColor(context, R.color.colorBalance));
                }

            } else {
                // Neither a sponsor nor an advance amount, so all detail lines are hidden and the
                // turn-in amount is the only figure shown.
                holder.lnExpense.setVisibility(View.GONE);
                holder.lnSurplus.setVisibility(View.GONE);
                holder.lnPayMore.setVisibility(View.GONE);
                holder.lnSponsorAmount.setVisibility(View.GONE);
                holder.tvTurnIn.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(result.getTotalAmount()), null));
            }
        }

        return convertView;
    }

    /**
     * Holds the views of one row; its fields are filled in the constructor through the matching
     * binding class.
     */
    public static class ViewHolder {
        @BindView(R.id.tvPosition)
        public CustomTextView tvPosition;
        @BindView(R.id.tvSponsorAmount)
        public CustomTextView tvSponsorAmount;
        @BindView(R.id.tvPersonSponsor)
        public CustomTextView tvPersonSponsor;
        @BindView(R.id.tvTurnIn)
        public CustomTextView tvTurnIn;
        @BindView(R.id.lnTurnIn)
        public LinearLayout lnTurnIn;
        @BindView(R.id.tvExpenseAndSponsor)
        public CustomTextView tvExpenseAndSponsor;
        @BindView(R.id.lnExpense)
        public LinearLayout lnExpense;
        @BindView(R.id.lnSponsorAmount)
        public LinearLayout lnSponsorAmount;
        @BindView(R.id.tvSurplus)
        public CustomTextView tvSurplus;
        @BindView(R.id.lnSurplus)
        public LinearLayout lnSurplus;
        @BindView(R.id.tvPaymoreName)
        public CustomTextView tvPaymoreName;
        @BindView(R.id.tvPayMore)
        public CustomTextView tvPayMore;
        @BindView(R.id.lnPayMore)
        public LinearLayout lnPayMore;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
