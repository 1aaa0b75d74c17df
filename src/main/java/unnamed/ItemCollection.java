/*
 * Collection of MatchGroup values that also carries the MappedIteratorMarker type.
 */
package unnamed;

import java.util.Collection;

public interface ItemCollection extends Collection<MatchGroup>, MappedIteratorMarker {

}
