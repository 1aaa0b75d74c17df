/*
 * Abstract Marker subtype that adds no members or behavior.
 */
package unnamed;

public abstract class AbstractMarker extends Marker {
}
