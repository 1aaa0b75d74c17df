package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;

/**
 * The chart of the by-year report: one income and one expense bar per year.
 */
public class YearChartViewHolder extends ChartViewHolder {

    public YearChartViewHolder(Context context, View itemView) {
        super(context, itemView);
        periodType = CommonEnum.ReportTimeOption.Year.getValue();
    }
}
