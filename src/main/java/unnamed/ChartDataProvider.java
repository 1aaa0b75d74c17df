/*
 * Read-only view of chart data, its y-axis bounds, and its highlight-distance and visible-count
 * limits.
 */
package unnamed;

import com.github.mikephil.charting.data.ChartData;

public interface ChartDataProvider {

    ChartData getData();
    float getMaxHighlightDistance();
    float getYChartMin();
    float getYChartMax();
    int getMaxVisibleCount();
}
