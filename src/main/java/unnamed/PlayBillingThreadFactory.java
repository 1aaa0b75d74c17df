package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Thread factory that names its threads with a running number. */
public final class PlayBillingThreadFactory implements ThreadFactory {
  /** Used to name threads. */
  public final AtomicInteger threadCount = new AtomicInteger(1);

  public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

  public PlayBillingThreadFactory(BillingClientOwner client) {}

  @Override
  public final Thread newThread(Runnable r) {
    Thread thread = defaultFactory.newThread(r);
    // Numbering starts at 1, and the atomic counter gives each thread from one factory a distinct
    // name: PlayBillingLibrary-1, -2, and so on.
    thread.setName("PlayBillingLibrary-" + threadCount.getAndIncrement());
    return thread;
  }
}
