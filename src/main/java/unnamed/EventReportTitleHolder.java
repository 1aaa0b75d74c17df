/*
 * View holder for a date title row in an event report list: it looks up the tvDate view once, and
 * each bind writes the row's date as a label formatted by CommonUtils.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.entity.EventReportGroupTransaction;
import com.cyretro.finance.model.entity.EventReportTransaction;

import v2.mvp.customview.CustomTextView;
import v2.mvp.ui.main.MainTabActivity;
import vn.com.cyretro.misafinancialbook.R;

public class EventReportTitleHolder extends BaseExpandableViewHolder {
    public CustomTextView titleView;
    public Context context;

    public EventReportTitleHolder(View view, Context context) {
        super(view);
        this.context = context;
        this.titleView = view.findViewById(R.id.tvDate);
    }

    public void bindData(EventReportTransaction childData) {
        try {
            // The child must be an EventReportGroupTransaction and the context a MainTabActivity;
            // otherwise the cast throws, the title keeps its old text and the error is logged.
            EventReportGroupTransaction eventReportGroupTransaction = (EventReportGroupTransaction) childData;
            titleView.setText(CommonUtils.formatDateWithRelativeLabel((MainTabActivity) context, eventReportGroupTransaction.getDate()));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EventReportTransactionTitleHolder  setData");
        }
    }
}
