/*
 * Shows a list of per-person Result rows. Each row has a coloured index badge, the person's name
 * and money amounts formatted with the currency symbol, and the last row also carries an
 * expand/collapse toggle. A single expanded flag on the adapter is shared by every holder.
 * Clicking the toggle flips the flag and calls the listener, but the adapter does not rebind
 * anything itself, so the label and icon change only when rows are bound again. Which amount rows
 * appear depends on whether the person has a positive sponsor or advance amount.
 */
package v2.mvp.ui.tripevent.resultdivisionmoney;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Result;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;

import v2.mvp.customview.CustomTextView;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

public class ResultDivisionMoneyAdapter extends BaseRecyclerAdapter<Result> {
    /**
     * Starts as true, so the toggle first shows the collapse text. It changes only through
     * onToggleClicked, and only when a listener is present.
     */
    public boolean expanded = true;

    /**
     * May be null, and then clicking the toggle changes nothing.
     */
    public ResultActionListener listener;

    public ResultDivisionMoneyAdapter(Context context, ResultActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<Result> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        View v = inflater.inflate(R.layout.result_division_money_item, parent, false);
        return new ResultViewHolder(v);
    }

    /**
     * Called right after the shared flag flips: onExpand when it became true, onCollapse when it
     * became false.
     */
    public interface ResultActionListener {
        void onExpand();

        void onCollapse();
    }

    public class ResultViewHolder extends BaseViewHolder<Result> {
        public CustomTextView indexText, nameText, totalText, advanceText, addMoreText, balanceText, expandLabel, sponsorText, statusText;
        public ImageView expandIcon;
        public LinearLayout expandRow, advanceRow, addMoreRow, sponsorRow,sponsorDetailRow;

        public ResultViewHolder(View view) {
            super(view);
        }

        @Override
        public void findViews(View view) {
            indexText = view.findViewById(R.id.textViewIndex);
            nameText = view.findViewById(R.id.name);
            totalText = view.findViewById(R.id.total);
            advanceText = view.findViewById(R.id.advance);
            addMoreText = view.findViewById(R.id.add_more);
            balanceText = view.findViewById(R.id.balance);
            expandLabel = view.findViewById(R.id.text_view_collapse);
            sponsorText = view.findViewById(R.id.text_view_sponsor_value);
            statusText = view.findViewById(R.id.text_view_status_value);

            expandRow = view.findViewById(R.id.expand_row);
            advanceRow = view.findViewById(R.id.advance_row);
            addMoreRow = view.findViewById(R.id.add_more_row);
            sponsorRow = view.findViewById(R.id.sponsor_row);
            sponsorDetailRow = view.findViewById(R.id.row_sponsor_detail_values);
            LinearLayout lnSponsorInfor = view.findViewById(R.id.ln_sponsor_infor);
            expandIcon = view.findViewById(R.id.expand_icon);

            // Every row gets this click handler, but only the last row keeps expandRow visible, so
            // only that row can be clicked.
            expandRow.setOnClickListener(vv -> onToggleClicked(vv));
        }

        /**
         * Example: with expanded true, a click sets it to false and then calls onCollapse. Because
         * the flag flips before the callback, any rebind the callback triggers reads the new
         * value.
         */
        private void onToggleClicked(View v) {
            if (listener != null) {
                if (expanded) {
                    expanded = false;
                    listener.onCollapse();
                } else {
                    expanded = true;
                    listener.onExpand();
                }
            }

        }

        @Override
       public void bindData(Result m, int pos) {
            try {
                indexText.setText("" + (pos + 1));
                int color = 0;
                if ((pos + 1) == 1) {
                    color = Color.parseColor("#ef5362");
                } else if ((pos + 1) == 2) {
                    color = Color.parseColor("#fe6d4b");
                } else if ((pos + 1) == 3) {
                    color = Color.parseColor("#ffbe39");
                } else if ((pos + 1) == 4) {
                    color = Color.parseColor("#90c357");
                } else if ((pos + 1) == 5) {
                    color = Color.parseColor("#00aff0");
                } else {
                    color = Color.parseColor("#ef5362");
                }

                indexText.setTextColor(color);
                nameText.setText(m.getName());
                // The advance, add-more and sponsor rows appear only when the sponsor or advance
                // amount is above zero; otherwise the row shows just the total.
                if (m.getSponsorAmount() > 0 || m.getAdvanceAmount() > 0) {
                    advanceRow.setVisibility(View.VISIBLE);
                    addMoreRow.setVisibility(View.VISIBLE);
                    sponsorRow.setVisibility(View.VISIBLE);
                    sponsorDetailRow.setVisibility(View.VISIBLE);
                    // Total and balance are shown as absolute values, so the displayed figure
                    // never carries a minus sign.
                    totalText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(m.getTotalAmount()), null));
                    advanceText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, m.getAdvanceAmount(), null));
                    addMoreText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, m.getAddMoreAmount(), null));
                    balanceText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(m.getBanlanceAmount()), null));
                    // The sponsor detail row and its value appear only for a positive sponsor
                    // amount; with no sponsor but a positive advance, that row is hidden.
                    if (m.getSponsorAmount() > 0) {
                        balanceText.setTextColor(ContextCompat.getColor(context, R.color.green));
                        sponsorText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(m.getSponsorAmount()), null));
                        sponsorDetailRow.setVisibility(View.VISIBLE);
                    } else {
                        sponsorDetailRow.setVisibility(View.GONE);
                        balanceText.setTextColor(ContextCompat.getColor(context, R.color.balance_default_color));
                    }


                    // trạng thái
                    if ((m.getAddMoreAmount() + Math.abs(m.getTotalAmount())) < m.getAdvanceAmount()) {
                        // Reached when add-more plus the absolute total is below the advance.
                        // Example: advance 500, total 300, add-more 0 gives 300 < 500, so the row
                        // shows the returned status and a green balance.
                        statusText.setText(R.string.report_divition_money_text_returned_value);
                        balanceText.setTextColor(ContextCompat.getColor(context, R.color.green));

                    } else {
                        // Example: advance 200, total 300, add-more 100 gives 400, which is not
                        // below 200, so the row shows the enough status with the default balance
                        // colour.
                        statusText.setText(context.getString(R.string.report_divition_money_text_enough_value));
                        balanceText.setTextColor(ContextCompat.getColor(context, R.color.balance_default_color));
                    }

                } else {
                    // All four detail rows are hidden here, leaving only the total amount.
                    advanceRow.setVisibility(View.GONE);
                    addMoreRow.setVisibility(View.GONE);
                    sponsorRow.setVisibility(View.GONE);
                    sponsorDetailRow.setVisibility(View.GONE);
                    totalText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(m.getTotalAmount()), null));
                }

                // The label and icon follow the shared flag; they matter only on the last row,
                // which is the only one showing the toggle.
                if (expanded) {
                    expandLabel.setText(R.string.collapse_trip_ex_item);
                    expandIcon.setImageResource(R.drawable.ic_expand_circle_up);
                } else {
                    expandLabel.setText(R.string.expand);
                    expandIcon.setImageResource(R.drawable.ic_expand_circle_down);
                }


                // With four items, position 3 shows the toggle and positions 0 to 2 hide it.
                if (pos != getItemCount() - 1) {
                    expandRow.setVisibility(View.GONE);
                } else {
                    expandRow.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception while binding is logged, and the row keeps whatever it had set
                // before the failure.
                CommonUtils.logException(e, "ResultViewHolder  binData");
            }
        }
    }

}
