/*
 * Formats axis values as grouped decimal text with a fixed number of fraction digits chosen at
 * construction; format ignores the axis argument.
 */
package unnamed;

import java.text.DecimalFormat;

public class DecimalValueFormatter implements AxisFormatter {

    public DecimalFormat decimalFormat;
    public int decimalPlaces;

    public DecimalValueFormatter(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;

        // For decimalPlaces 2 the suffix is .00, giving ###,###,###,##0.00, so 1234.5 prints as
        // 1,234.50 under comma grouping; zero or a negative count adds nothing and values round to
        // whole numbers.
        StringBuffer stringBufferDecimal = new StringBuffer();
        for (int i = 0; i < decimalPlaces; i++) {
            if (i == 0) {
                stringBufferDecimal.append(".");
            }
            stringBufferDecimal.append("0");
        }
        this.decimalFormat = new DecimalFormat("###,###,###,##0" + stringBufferDecimal.toString());
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    @Override
    public String format(float value, AxisBase base) {
        return decimalFormat.format(value);
    }
}
