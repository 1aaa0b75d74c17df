/*
 * A chart data provider that also exposes its bubble chart data as a ResultList.
 */
package unnamed;

public interface BubbleDataProvider extends ChartDataProvider {
    ResultList getBubbleData();
}
