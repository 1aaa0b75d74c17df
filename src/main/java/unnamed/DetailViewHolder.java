/*
 * Binds one report-chart row: findViews looks up the container, title, subtitle and amount views,
 * and bindData fills them from a ReportChartItem according to its report period. Any exception
 * during binding is logged instead of thrown; a ListItem that is not a ReportChartItem fails the
 * cast before any view is changed.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.UserSettings;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class DetailViewHolder extends BaseViewHolder<ListItem> {

  public CustomTextViewV2 titleText;
  public CustomTextView subtitleText, amountText;
  public Context context;
  public View container;

  public DetailViewHolder(Context context, View itemView) {
    super(itemView);
    this.context = context;
  }

  @Override
  public void findViews(View itemView) {
    container = itemView.findViewById(R.id.viewContainer);
    titleText = itemView.findViewById(R.id.tvTitle);
    subtitleText = itemView.findViewById(R.id.tvSubTitle);
    amountText = itemView.findViewById(R.id.tvAmount);
  }

  @Override
  public void bindData(ListItem item, int index) {
    try {
      ReportChartItem chartItem = (ReportChartItem) item;
      if (chartItem.getCategory() == CommonEnum.ReportPeriod.Day) {
        titleText.setText(CommonUtils.formatDate("dd", chartItem.getStartDate()));
        subtitleText.setText(CommonUtils.formatDateToDisplay(chartItem.getStartDate()));
      } else if (chartItem.getCategory() == CommonEnum.ReportPeriod.Month) {
        titleText.setText(String.valueOf(
            CommonUtils.getDateRangeType(chartItem.getStartDate()).getValue()));
        subtitleText.setText(
            CommonUtils.formatWithoutDay(CommonUtils.getStartOfMonth(chartItem.getStartDate())));
      } else if (chartItem.getCategory() == CommonEnum.ReportPeriod.Year) {
        // For a year period the title shows the value from index 2 on and the subtitle the whole
        // value, so a four-digit year appears as its last two digits over the full year.
        String year = String.valueOf(CommonUtils.getDateInt(chartItem.getStartDate()));
        titleText.setText(year.substring(2));
        subtitleText.setText(year);
      }
      // Math.abs drops the sign, so amounts of -150.0 and 150.0 display the same, formatted with
      // the user's currency code.
      amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context,
          Math.abs(chartItem.getAmount()), UserSettings.getCurrencyCode()));

      int colorIndex = index % AppConstants.colorPalette1.length;
    } catch (Exception e) {
      CommonUtils.logException(e, "DetailViewHolder binData");
    }
  }
}
