/*
 * Lists a payment schedule in a RecyclerView, one row per ListPaymentSchedule. The adapter
 * inflates the row layout and passes it to PaymentScheduleViewHolder. The holder looks up its six
 * text views in findViews, and bindData fills them with the row number, the formatted payment date
 * and the formatted total, principal, interest and balance amounts.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ListPaymentSchedule;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

public class ListPaymentScheduleAdapter extends BaseRecyclerAdapter<ListPaymentSchedule>{
    public ListPaymentScheduleAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<ListPaymentSchedule> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. parent only supplies
        // the layout params.
        View view = inflater.inflate(R.layout.item_list_payment_schedule, parent, false);
        // viewType is ignored, so every row uses the same layout and holder.
        return new PaymentScheduleViewHolder(view);
    }

    public static class PaymentScheduleViewHolder extends BaseViewHolder<ListPaymentSchedule>{

        public CustomTextView indexText, principalText, interestText, balanceText;
        public CustomTextViewV2 dateText, totalAmountText;
        public PaymentScheduleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            // A failed lookup is logged and leaves later fields null. bindData would then fail on
            // them, and its own catch logs that too.
            try {
                indexText = view.findViewById(R.id.item_no);
                dateText = view.findViewById(R.id.item_payment_date);
                totalAmountText = view.findViewById(R.id.item_total_amount);
                principalText = view.findViewById(R.id.item_principal_amount);
                interestText = view.findViewById(R.id.item_interest_amount);
                balanceText = view.findViewById(R.id.item_balance_amount);
            } catch (Exception e){
                CommonUtils.logException(e, "ListPaymentScheduleViewHolder findViewByID");
            }
        }

        @Override
        public void bindData(ListPaymentSchedule item, int position) {
            try {
                // position is zero-based, so the first row shows 1.
                indexText.setText(String.valueOf(position+1));
                // Dates and amounts are formatted for display by CommonUtils, not with the raw
                // values' toString.
                dateText.setText(CommonUtils.formatDateToDisplay(item.getPaymentDate()));
                totalAmountText.setText(CommonUtils.formatDoubleToString(item.getTotalPaymentAmount()));
                principalText.setText(CommonUtils.formatDoubleToString(item.getPrincipleAmount()));
                interestText.setText(CommonUtils.formatDoubleToString(item.getInterestAmount()));
                balanceText.setText(CommonUtils.formatDoubleToString(item.getDebtBalanceAmount()));
            } catch (Exception e) {
                CommonUtils.logException(e, "ListPaymentScheduleViewHolder binData");
            }
        }
    }
}
