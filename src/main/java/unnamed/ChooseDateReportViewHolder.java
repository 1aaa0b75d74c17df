/*
 * Binds a date-range row in a report list by writing one "start - end" text into dateRangeView,
 * chosen by the item's kind and report period. Analysis time rows pass their own text through.
 * Year periods show two integers from getDateInt. Month periods show both dates moved to the start
 * of their month, without the day. Any other period formats both dates with the item's pattern or,
 * failing that, the user's pattern.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ChooseDateReportItem;
import com.cyretro.finance.model.UserSettingInfo;

import java.util.Date;

import v2.mvp.customview.CustomViewInputDetail;
import vn.com.cyretro.misafinancialbook.R;

public class ChooseDateReportViewHolder extends BaseViewHolder<ListItem> {
    public CustomViewInputDetail dateRangeView;

    public ChooseDateReportViewHolder(Context context, View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View itemView) {
        // bindData writes to this view, so it must be found before any binding.
        dateRangeView = itemView.findViewById(R.id.dateRangeView);
    }

    @Override
    public void bindData(ListItem data, int position) {
        // Any failure is logged and leaves the view unchanged.
        try {
            // The financial analysis hands its time option row, which shows its own words.
            if (data instanceof com.cyretro.finance.model.timereport.AnalysisFinanceSelectDateItem) {
                dateRangeView.setValue(((com.cyretro.finance.model.timereport.AnalysisFinanceSelectDateItem) data).getDateContent());
                return;
            }
            // Any other item type fails this cast; the exception is caught below and the row keeps
            // its old text.
            ChooseDateReportItem item = (ChooseDateReportItem) data;
            UserSettingInfo settingInfo = UserSettings.getSettingInfo();
            if (item.retportType == CommonEnum.ReportPeriod.Year) {
                int startDate = CommonUtils.getDateInt(item.getStartDate());
                int endDate = CommonUtils.getDateInt(item.getEndDate());
                // Both parts are the integers from getDateInt, joined by a hyphen.
                String date = String.format("%s - %s", startDate, endDate);
                dateRangeView.setValue(date);
            } else if (item.retportType == CommonEnum.ReportPeriod.Month) {
                // Both ends are moved to their month's first day before formatting, so only month
                // and year are shown.
                Date startDate = CommonUtils.getStartOfMonth(item.getStartDate());
                Date endDate = CommonUtils.getStartOfMonth(item.getEndDate());
                String stringStartDate = CommonUtils.formatWithoutDay(startDate);
                String stringEndDate = CommonUtils.formatWithoutDay(endDate);
                String date = String.format("%s - %s", stringStartDate, stringEndDate);
                dateRangeView.setValue(date);
            } else {
                // Used for every period other than Year and Month.
                String formatDisplayDate = settingInfo.DateFormatDisplay;

                // The item's own date format, if set, overrides the user setting
                if(!CommonUtils.isNullOrEmpty(item.getDateFormat()))
                    formatDisplayDate = item.getDateFormat();

                String startDate = CommonUtils.formatDate(formatDisplayDate, item.getStartDate());
                String endDate = CommonUtils.formatDate(formatDisplayDate, item.getEndDate());
                String date = String.format("%s - %s", startDate, endDate);
                dateRangeView.setValue(date);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "ChooseDateReportViewHolder binData");
        }
    }
}
