package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Formats the amounts of the report charts, on the bars and on the amount axis. The charts plot
 * amounts divided by the chart unit shown beside them (thousands, millions, ...), so a value is
 * printed with thousands grouping and at most two decimals: 4.5 gives "4.5", 1234 gives "1,234".
 */
public class AmountValueFormatter implements IValueFormatter, IAxisValueFormatter {
    public DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.##");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return decimalFormat.format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return decimalFormat.format(value);
    }
}
