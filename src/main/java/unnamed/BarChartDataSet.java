/*
 * Read-only bar settings that a data set of BarEntry values exposes: stack labels and size, border
 * width and color, shadow color and highlight alpha.
 */
package unnamed;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public interface BarChartDataSet extends IDataSet<BarEntry> {
    String[] getStackLabels();

    boolean isStacked();

    float getBarBorderWidth();

    int getHighLightAlpha();

    int getBarBorderColor();

    int getBarShadowColor();

    int getStackSize();

}
