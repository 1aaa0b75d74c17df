package unnamed;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import java.util.Collection;

/**
 * Formats axis values by returning the label stored at the value's index,
 * or an empty string when there is no such label.
 */

public class AxisValueFormatter implements IAxisValueFormatter {

    /**
     * labels by index
     */
    public String[] labels = new String[]{};

    /**
     * number of entries in the array
     */
    public int labelCount = 0;

    /**
     * Set array labels
     */
    public void setLabels(String[] labels) {
        // Null counts as no labels, so every value then formats to "".
        if (labels == null) {
            labels = new String[]{};
        }

        this.labels = labels;
        this.labelCount = labels.length;
    }

    public AxisValueFormatter() {
    }

    public AxisValueFormatter(Collection<String> labels) {
        if (labels != null) {
            setLabels(labels.toArray(new String[labels.size()]));
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        // Only whole-number values get a label. For example, 2.0 gives labels[2], but 1.6 rounds
        // to 2 while (int) gives 1, so it returns "".
        if (index >= 0 && index < labelCount && index == (int) value) {
            return labels[index];
        } else
            return "";
    }
}
