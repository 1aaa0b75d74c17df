package unnamed;

import com.github.mikephil.charting.data.BarEntry;

/**
 * Bar data set settings for borders, highlight and stacked bars.
 */
public interface BarChartDataSet extends IEntryDataSet<BarEntry> {
    String[] getStackLabels();

    boolean isStacked();

    float getBarBorderWidth();

    int getHighLightAlpha();

    int getBarBorderColor();

    int getBarShadowColor();

    int getStackSize();

}
