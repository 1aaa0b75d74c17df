/*
 * Shows the final date of a savings transaction in a header row. findViews looks up the date text
 * view, and bindData fills it by formatting that date into the localized "all time" template
 * string.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class AccountDetailHeaderViewHolder extends BaseViewHolder<FinanceTransaction> {
    public Context context;
    public CustomTextView savingDateText;
    public AccountDetailHeaderViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }
    @Override
    public void findViews(View view) {
        savingDateText = view.findViewById(R.id.saving_info_saving_date);
        LinearLayout llItemContent = view.findViewById(R.id.ll_account_detail_second_header_layout);
    }

    @Override
    public void bindData(FinanceTransaction item, int adapterPosition) {
        try {
            // The date is formatted for display and then put into the template through
            // String.format. Any exception, including a NullPointerException when savingDateText
            // was never looked up, is caught and logged, so a bad item leaves the text unchanged
            // instead of failing the bind.
            savingDateText.setText(String.format(context.getString(R.string.saving_info_all_time),
                    CommonUtils.formatDateToDisplay(item.getSavingFinalizeDate())));
        } catch (Exception e) {
            CommonUtils.logException(e, "AccountDetailHeaderViewHolder  binData");
        }
    }

}
