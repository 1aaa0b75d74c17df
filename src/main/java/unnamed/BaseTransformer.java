/*
 * Base for a stream stage that keeps the upstream source of T values and yields R values.
 */
package unnamed;

public abstract class BaseTransformer<T, R> extends StreamBase<R> {

  public final StreamSource<T> source;

  public BaseTransformer(StreamSource<T> source) {
    this.source = source;
  }
}
