package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * X axis of the report by option: the chart holds one group of bars (income and expense of the
 * chosen range), whose name the screen shows above the chart, so the axis carries no labels.
 */
public class ReportAxisFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return "";
    }
}
