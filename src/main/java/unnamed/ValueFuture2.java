package unnamed;

/**
 * A future whose value or exception is set from outside.
 */
public final class ValueFuture2<V> extends AbstractValueFuture<V> {

  /**
   * Static factory for an empty future.
   */
  public static <V> ValueFuture2<V> create() {
    return new ValueFuture2<V>();
  }

  /**
   * Public override so outside code can complete the future.
   */
  @Override
  public boolean setValue(V value) {
    return super.setValue(value);
  }

  @Override
  public boolean setException(Throwable throwable) {
    return super.setException(throwable);
  }
}
