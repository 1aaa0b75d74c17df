/*
 * Single-method interface that maps an integer index to an ItemRectProvider.
 */
package unnamed;

public interface EntryProvider {
    ItemRectProvider getEntry(int index);
}
