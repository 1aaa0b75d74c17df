package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;

/**
 * The chart of the by-month report: one income and one expense bar per month.
 */
public class MonthChartViewHolder extends ChartViewHolder {

    public MonthChartViewHolder(Context context, View itemView) {
        super(context, itemView);
        periodType = CommonEnum.ReportTimeOption.Month.getValue();
    }
}
