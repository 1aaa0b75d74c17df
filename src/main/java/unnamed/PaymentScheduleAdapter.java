/*
 * Lists payment schedule entries, each row showing a schedule's name and its amount as text. There
 * is a single row type, so onCreateViewHolder always inflates the same layout. The nested holder
 * looks up its two text views in findViews and fills them in bindData.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.PaymentSchedule;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

public class PaymentScheduleAdapter extends BaseRecyclerAdapter<PaymentSchedule> {
    public PaymentScheduleAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<PaymentSchedule> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses this one holder.
        return new PaymentScheduleViewHolder(inflater.inflate(R.layout.item_payment_schedule, parent, false));
    }

    public static class PaymentScheduleViewHolder extends BaseViewHolder<PaymentSchedule> {
        public CustomTextView nameText;
        public CustomTextViewV2 amountText;

        public PaymentScheduleViewHolder(View view) {
            super(view);
        }

        @Override
        public void findViews(View view) {
            // A failed lookup is logged rather than thrown. The fields then stay null, and
            // bindData's writes fall into its own catch.
            try {
                nameText = view.findViewById(R.id.tvScheduleName);
                amountText = view.findViewById(R.id.tvScheduleAmount);
            } catch (Exception e) {
                CommonUtils.logException(e, "SettingLoanInterestViewHolder findViewByID");
            }
        }

        @Override
        public void bindData(PaymentSchedule paymentPeriodEntity, int pos) {
            try {
                nameText.setText(paymentPeriodEntity.getPaymentScheduleName());
                // The double amount is converted to text by formatDoubleToString, while the name
                // is set as it is.
                amountText.setText(CommonUtils.formatDoubleToString(paymentPeriodEntity.getAmount()));
            } catch (Exception e) {
                CommonUtils.logException(e, "SettingLoanInterestViewHolder binData");
            }
        }
    }
}
