package unnamed;

/**
 * Interface for a ScatterChart.
 */
public interface ScatterChartDataProvider extends ChartDataProvider {

    /**
     * Returns the scatter data of the chart.
     */
    ScatterChartData getScatterData();
}
