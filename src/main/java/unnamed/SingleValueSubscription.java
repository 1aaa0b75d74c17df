/*
 * Emits one value to one subscriber, either on the first valid request or through poll for a
 * fusing consumer. The inherited AtomicInteger holds the state: 0 means not yet emitted, 1 emitted
 * or cleared, 2 cancelled.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class SingleValueSubscription<T> extends AtomicInteger
        implements SimpleQueue<T>  {

  private static final long serialVersionUID = -3830916580126663321L;

  public final Subscriber2<? super T> subscriber;
  public final T value;

  public SingleValueSubscription(Subscriber2<? super T> subscriber, T value) {
    this.subscriber = subscriber;
    this.value = value;
  }

  @Override
  public T poll() {
    if (get() == 0) {
      lazySet(1);
      return value;
    }
    return null;
  }

  @Override
  public void request(long n) {
    if (SubscriptionHelper.validate(n)) {
      // compareAndSet lets only one request emit; a cancel during onNext sets 2 and suppresses
      // onComplete.
      if (compareAndSet(0, 1)) {
        Subscriber2<? super T> actual = subscriber;

        actual.onNext(value);

        if (get() != 2) {
          actual.onComplete();
        }
      }
    }
  }

  @Override
  public void cancel()  {
    lazySet(2);
  }

  @Override
  public void clear() {
    lazySet(1);
  }

  @Override
  public boolean isEmpty() {
    // Reports empty as soon as the state leaves 0, whether by emission, clear or cancel.
    return get() != 0;
  }

  @Override
  public boolean offer(T v) {
    throw new UnsupportedOperationException("Should not be called!");
  }

  /**
   * Keeps only the low bit of the requested mode: mode 3 gives 1, mode 2 gives 0.
   */
  @Override
  public int requestFusion(int mode) {
    // only synchronous fusion is supported
    return mode & 1;
  }
}
