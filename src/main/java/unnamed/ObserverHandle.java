/*
 * Marker type that adds nothing beyond BaseListener.
 */
package unnamed;

public interface ObserverHandle extends BaseListener {

}
