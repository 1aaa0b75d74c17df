/*
 * Extends bt with a single accessor that returns CandleData.
 */
package unnamed;

public interface CandleDataProvider extends bt {

    CandleData getCandleData();
}
