/*
 * Holds one ping's result and the listeners waiting for it. The first call to complete or fail
 * sets executed and records the round-trip time or the cause. Under the lock it also takes the
 * listener map and clears the field; the listeners are then notified outside the lock, each
 * through its own executor. addListener stores a listener while the ping is pending, and otherwise
 * schedules the matching callback straight away.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Keeps track of a Ping that is in progress. */
public class PingFuture {
  public static final Logger logger = Logger.getLogger(PingFuture.class.getName());
  /**
   * Guarded by this.
   */
  public Map<ClientTransport.Listener, Executor> listeners = new LinkedHashMap<>();
  /**
   * Set once by whichever of complete or fail runs first; every later complete, fail or
   * addListener takes the finished path.
   */
  public boolean executed;
  /**
   * Non-null only after fail, which is how addListener tells a failure from a success.
   */
  public Throwable failureCause;
  /**
   * Stays 0 until complete stores the ticker's elapsed time, and stays 0 after a failure.
   */
  public long roundTripTimeNanos;
  public final long pingIdentification;
  public final Ticker ticker;

  public PingFuture(long pingIdentification, Ticker ticker) {
    this.pingIdentification = pingIdentification;
    this.ticker = ticker;
  }

  /**
   * Catches any Throwable from execute, such as a rejected task or, for an executor that runs
   * tasks inline, the callback's own exception. It logs it at SEVERE, so one listener cannot stop
   * the others being notified.
   */
  public static void executeSafely(final Executor e, final Runnable r) {
    try {
      e.execute(r);
    } catch (Throwable t) {
      logger.log(Level.SEVERE, "Failed to execute PingCallback", t);
    }
  }

  public long getDuration() {
    return roundTripTimeNanos;
  }

  /**
   * Attaches the listener, which will be notified when the ping is acknowledged or when it fails.
   * The listener is also associated with a {@link Executor} so that the listener is informed
   * using that executor. If the ping has already been acknowledged or failed when it's attached,
   * the corresponding callback will be scheduled immediately.
   */
  public void addListener(final ClientTransport.Listener listener, final Executor executor) {
    Runnable callback;
    synchronized (this) {
      if (!executed) {
        // A repeated listener replaces its executor and is notified once.
        listeners.put(listener, executor);
        return;
      }
      if (failureCause != null) {
        callback = failureRunnable(listener, failureCause);
      } else {
        callback = successRunnable(listener, roundTripTimeNanos);
      }
    }
    // Runs after leaving the monitor, so the callback never executes while this lock is held.
    executeSafely(executor, callback);
  }

  public boolean complete() {
    long finalRoundTripTimeNanos;
    Map<ClientTransport.Listener, Executor> listeners;
    synchronized (this) {
      if (executed) {
        return false;
      }
      executed = true;
      // Copied into a local, so the notification loop, which runs unlocked, needs no read of the
      // field.
      finalRoundTripTimeNanos = roundTripTimeNanos = ticker.elapsed(TimeUnit.NANOSECONDS);
      listeners = this.listeners;
      // Nulling the field hands the map to this call alone; any later addListener sees executed
      // and never touches it.
      this.listeners = null;
    }
    // LinkedHashMap keeps registration order, so listeners hear back in the order they were added.
    for (Map.Entry<ClientTransport.Listener, Executor> entry : listeners.entrySet()) {
      executeSafely(entry.getValue(), successRunnable(entry.getKey(), finalRoundTripTimeNanos));
    }
    return true;
  }

  /**
   * Unlike complete, it gives no result; a call after the ping has finished keeps the first
   * outcome and notifies nobody.
   */
  public void fail(Throwable cause) {
    Map<ClientTransport.Listener, Executor> listeners;
    synchronized (this) {
      if (executed) {
        return;
      }
      executed = true;
      failureCause = cause;
      listeners = this.listeners;
      this.listeners = null;
    }
    for (Map.Entry<ClientTransport.Listener, Executor> entry : listeners.entrySet()) {
      notifyFailure(entry.getKey(), entry.getValue(), failureCause);
    }
  }

  public static Runnable successRunnable(
      final ClientTransport.Listener listener, final long finalRoundTripTimeNanos) {
    return new Runnable() {
      @Override public void run() {
        listener.onRequest(finalRoundTripTimeNanos);
      }
    };
  }

  public static Runnable failureRunnable(final ClientTransport.Listener listener,
      final Throwable cause) {
    return new Runnable() {
      @Override public void run() {
        listener.onError(cause);
      }
    };
  }

  public static void notifyFailure(final ClientTransport.Listener listener,
                                    final Executor executor, final Throwable cause) {
    executeSafely(executor, failureRunnable(listener, cause));
  }
}
