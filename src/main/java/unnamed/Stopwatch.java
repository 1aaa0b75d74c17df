/*
 * Measures one interval in nanoseconds and signals its end through a latch. start, then exactly
 * one of stop or cancel, must be called in that order, and each one throws IllegalStateException
 * when called out of turn.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class Stopwatch {
  static final long UNSET = -1;
  /**
   * UNSET (-1) marks a time that has not yet been recorded.
   */
  public long startNanos = UNSET;
  public long stopNanos = UNSET;
  public final CountDownLatch latch = new CountDownLatch(1);

  public void start() {
    // Starting a second time is rejected.
    if (startNanos != UNSET) {
      throw new IllegalStateException();
    }
    startNanos = System.nanoTime();
  }

  public void stop() {
    if (stopNanos != UNSET || startNanos == UNSET) {
      throw new IllegalStateException();
    }
    stopNanos = System.nanoTime();
    latch.countDown();
  }

  public void cancel() {
    if (stopNanos != UNSET || startNanos == UNSET) {
      throw new IllegalStateException();
    }
    // stopNanos is set one nanosecond before the start time, so stop minus start is -1, which
    // tells a cancel apart from a real measurement that is zero or more.
    stopNanos = startNanos - 1;
    // Waiters on the latch are released for a cancel as well as for a stop.
    latch.countDown();
  }
}
