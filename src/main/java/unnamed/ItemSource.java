/*
 * Generic marker type that only adds a type parameter to SourceBase.
 */
package unnamed;

public interface ItemSource<T> extends SourceBase {
}
