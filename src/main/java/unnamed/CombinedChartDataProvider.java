/*
 * Adds one accessor for the combined chart data to several inherited interfaces.
 */
package unnamed;

public interface CombinedChartDataProvider extends dp3, ws, dz, y50, iz5 {

    sh0 getCombinedData();
}
