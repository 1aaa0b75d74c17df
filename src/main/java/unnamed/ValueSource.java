/*
 * Contract for objects that build a new Source of T when createSource is called.
 */
package unnamed;

public interface ValueSource<T> {
  Source<T> createSource();
}
