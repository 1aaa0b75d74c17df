/*
 * Fills the account row of a report with the account-name text of a ChooseAccountReportItem,
 * looked up from the tvValue view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ChooseAccountReportItem;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The account row of a report: shows the names of the accounts the report covers.
 */
public class ChooseAccountViewHolder extends BaseViewHolder<ListItem> {
    public TextView accountsText;

    public ChooseAccountViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View view) {
        accountsText = view.findViewById(R.id.tvValue);
    }

    @Override
    public void bindData(ListItem item, int position) {
        try {
            // Any other item type fails the cast; the error is only logged, and the text keeps
            // whatever value the recycled row last had.
            accountsText.setText(((ChooseAccountReportItem) item).getStrListAccount());
        } catch (Exception e) {
            CommonUtils.logException(e, "ChooseAccountViewHolder bindData");
        }
    }
}
