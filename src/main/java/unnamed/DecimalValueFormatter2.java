/*
 * Formats chart values with DecimalFormat, using grouping separators and a fixed number of
 * fraction digits set by setDecimalPlaces.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public class DecimalValueFormatter2 implements ValueFormatter2 {

    public DecimalFormat formatter;
    public int decimalPlaces;

    public DecimalValueFormatter2(int decimalPlaces) {
        setDecimalPlaces(decimalPlaces);
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
        StringBuffer buff = new StringBuffer();
        // Builds the fraction suffix. For 2 places the loop yields ".00", giving the pattern
        // ###,###,###,##0.00. For 0 or a negative count the suffix is empty and values print as
        // whole numbers.
        for (int i = 0; i < decimalPlaces; i++) {
            if (i == 0)
                buff.append(".");
            buff.append("0");
        }
        formatter = new DecimalFormat("###,###,###,##0" + buff.toString());
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return formatter.format(value);
    }
}
