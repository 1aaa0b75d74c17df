/*
 * Single-method interface returning a float score for a line data set and chart.
 */
package unnamed;

public interface ScoreProvider {
    float score(LineDataSetStyle data, ChartDataSource chart);
}
