/*
 * An empty class whose only member is its implicit constructor; it implements
 * java.io.Serializable.
 */
package unnamed;

import java.io.Serializable;

public class SerializableMarker implements Serializable {
}
