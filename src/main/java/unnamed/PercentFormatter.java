package unnamed;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter2, AxisFormatter {
    public DecimalFormat decimalFormat;

    public PercentFormatter() {
        // Always one decimal with grouping separators, for example 12345.67 gives "12,345.7 %".
        // The separators come from the default locale.
        this.decimalFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override // unnamed.ValueFormatter2
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return this.decimalFormat.format(value) + " %";
    }

    @Override // unnamed.AxisFormatter
    public String getAxisLabel(float value, AxisBase axis) {
        return this.decimalFormat.format(value) + " %";
    }
}
