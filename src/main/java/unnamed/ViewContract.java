/*
 * Marker view contract that adds nothing beyond what BaseListener declares.
 */
package unnamed;

public interface ViewContract extends BaseListener {
}
