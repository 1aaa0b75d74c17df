/*
 * Binds one report chart row. The item is cast to ReportChartItem, and the row shows a short date
 * label, a longer date subtitle and an absolute currency amount, chosen by the row's period: day,
 * month or year. findViews must run before bindData so the view fields are set. Any exception
 * during binding, including a failed cast, is logged and can leave the row partly filled.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class DetailViewHolder2 extends BaseViewHolder<ListItem> {
    public View iconView;
    public CustomTextViewV2 dateView;
    public CustomTextView subtitleView;
    public CustomTextView amountView;
    public Context context;

    public DetailViewHolder2(Context context, View view) {
        super(view);
        this.context = context;
    }

    @Override
    public void findViews(View v) {
        iconView = v.findViewById(R.id.iconView);
        dateView = v.findViewById(R.id.dateView);
        subtitleView = v.findViewById(R.id.subtitleView);
        amountView = v.findViewById(R.id.amountView);
    }

    @Override
    public void bindData(ListItem item, int position) {
        try {
            ReportChartItem data = ((ReportChartItem) item);
            if (data.getCategory() == CommonEnum.ReportPeriod.Day) {
                dateView.setText(CommonUtils.formatDate("dd", data.getStartDate()));
                subtitleView.setText(CommonUtils.formatDateToDisplay(data.getStartDate()));
            } else if (data.getCategory() == CommonEnum.ReportPeriod.Month) {
                dateView.setText(String.valueOf(CommonUtils.getDateRangeType(data.getStartDate()).getValue()));
                subtitleView.setText(CommonUtils.formatWithoutDay(CommonUtils.getStartOfMonth(data.getStartDate())));
            } else if (data.getCategory() == CommonEnum.ReportPeriod.Year) {
                String year = String.valueOf(CommonUtils.getDateInt(data.getStartDate()));
                // Drops the first two characters of the year string, so a four-digit year shows
                // only its last two digits in the short label.
                dateView.setText(year.substring(2));
                subtitleView.setText(year);
            }
            // The sign is dropped, so only the magnitude is shown. A period matching none of the
            // branches above still gets its amount set while its date texts are left untouched.
            double amount = Math.abs(data.getAmount());
            String amountPart = CommonUtils.convertDoubleToCurrencyWithSymbol(context, amount, UserSettings.getCurrencyCode());
            amountView.setText(amountPart);
        } catch (Exception e) {
            CommonUtils.logException(e, "DetailViewHolder binData");
        }
    }
}
