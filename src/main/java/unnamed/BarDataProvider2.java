/*
 * Marker interface that only extends BaseListener, declaring nothing itself.
 */
package unnamed;

public interface BarDataProvider2 extends BaseListener {

}
