/*
 * Builds a ModelLoader for T and Y from the given MultiModelFactory.
 */
package unnamed;

public interface RequestFactory<T, Y> {
   ModelLoader<T, Y> create(MultiModelFactory factory);
}
