/*
 * Formats chart values and axis labels the same way, with grouped digits, one decimal place and a
 * trailing " %".
 */
package unnamed;

import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public class PercentFormatter implements IValueFormatter, IAxisValueFormatter {
    public DecimalFormat decimalFormat;

    public PercentFormatter() {
        // The value is not scaled by 100, so 12.5f prints as "12.5 %" and 1234.56f as "1,234.6 %".
        // The separators follow the default locale.
        this.decimalFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return this.decimalFormat.format(value) + " %";
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return this.decimalFormat.format(value) + " %";
    }
}
