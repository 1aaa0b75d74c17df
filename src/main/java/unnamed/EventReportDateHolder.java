/*
 * Binds a report period row to its input view and forwards clicks on it. bindData casts the item
 * to a title-date entry and shows a localized label for each preset export time option, or a
 * formatted date range for any other type. It then installs a click listener that passes the same
 * entry to the listener given at construction. Errors such as a failed cast are logged rather than
 * thrown.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.entity.EventReportEntityBase;
import com.cyretro.finance.model.entity.EventReportTitleDate;

import v2.mvp.customview.CustomViewInputDetail;
import vn.com.cyretro.misafinancialbook.R;

public class EventReportDateHolder extends ClickableViewHolder {
    public CustomViewInputDetail itvPeriod;
    public EventDetailReportGroupAdapter.EventDetailListener mListener;
    public Context mContext;
    public EventReportDateHolder(View containerView, Context mContext, EventDetailReportGroupAdapter.EventDetailListener mListener) {
        super(containerView);
        this.mListener = mListener;
        this.mContext = mContext;
        // The container view must hold the itvPeriod view; it is looked up once here and reused on
        // every bind.
        itvPeriod = containerView.findViewById(R.id.itvPeriod);
    }



    public void bindData(EventReportEntityBase item) {
        {
            try {
                // Throws ClassCastException for any other entry type; the catch below logs it, and
                // the view keeps its previous value and click listener.
                EventReportTitleDate eventReportTitleDate = (EventReportTitleDate) item;
                if (eventReportTitleDate.getTypeTime() ==  CommonEnum.ExportTimeOption.ExportAll.getValue()) {
                    itvPeriod.setValue(mContext.getString(R.string.export_all));
                } else if (eventReportTitleDate.getTypeTime() ==  CommonEnum.ExportTimeOption.ThisMonth.getValue()) {
                    itvPeriod.setValue(mContext.getString(R.string.this_month));
                } else if (eventReportTitleDate.getTypeTime() ==   CommonEnum.ExportTimeOption.LastMonth.getValue()) {
                    itvPeriod.setValue(mContext.getString(R.string.this_last_month));
                } else if (eventReportTitleDate.getTypeTime() ==   CommonEnum.ExportTimeOption.ThisQuater.getValue()) {
                    itvPeriod.setValue(mContext.getString(R.string.this_quarter));
                } else if (eventReportTitleDate.getTypeTime() ==   CommonEnum.ExportTimeOption.LastQuater.getValue()) {
                    itvPeriod.setValue(mContext.getString(R.string.this_last_quarter));
                }else if (eventReportTitleDate.getTypeTime() ==   CommonEnum.ExportTimeOption.ThisYear.getValue()) {
                    itvPeriod.setValue(mContext.getString(R.string.this_year));
                }
                else if (eventReportTitleDate.getTypeTime() ==   CommonEnum.ExportTimeOption.LastYear.getValue()) {
                    itvPeriod.setValue(mContext.getString(R.string.last_year));
                }
                else {
                    // Fallback for any other time type: shows the formatted from and to dates
                    // joined by " - ".
                    itvPeriod.setValue(CommonUtils.formatDateToDisplay(eventReportTitleDate.getDateFrom()) + " - " + CommonUtils.formatDateToDisplay(eventReportTitleDate.getDateTo()));
                }
                // The listener captures this bind's entry, so a rebound holder reports its newest
                // item on click.
                itvPeriod.setOnClickListener(view -> onDateClick(eventReportTitleDate, view));
            } catch (Exception e) {
                CommonUtils.logException(e, "EventReportGroupDateHolder  setData");
            }
        }
       
    }
    // định kỳ chpn kì báo cáo
    private void onDateClick(EventReportTitleDate item, View view) {
        mListener.onDateSelected(item);
    }
}
