/*
 * Adapts an s94.b listener so that calls b, c and d are replayed on the supplied executor rather
 * than on the caller's thread. Each call is wrapped in a Runnable that forwards the same argument.
 * Call a instead runs on the caller's thread and drains the producer into pendingStreams, which
 * callers then empty one stream at a time through nextStream.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;

public final class ExecutorListenerForwarder implements s94.b {

    public interface TransportExecutor {
        void execute(Runnable r);
    }

    public final s94.b listener;
    public final TransportExecutor executor;
    /**
     * Filled only by a, which stops at the first null from the producer, so no null is queued.
     */
    public final Queue<InputStream> pendingStreams = new ArrayDeque<>();

    public ExecutorListenerForwarder(s94.b listener, TransportExecutor executor) {
        this.listener = i15.o(listener, "listener");
        this.executor = i15.o(executor, "transportExecutor");
    }

    @Override
    public void a(mn6.a producer) {
        InputStream stream;
        while ((stream = producer.next()) != null) {
            pendingStreams.add(stream);
        }
    }

    @Override
    public void b(final boolean isInUse) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ExecutorListenerForwarder.this.listener.b(isInUse);
            }
        });
    }

    @Override
    public void c(final int messageId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ExecutorListenerForwarder.this.listener.c(messageId);
            }
        });
    }

    @Override
    public void d(final Throwable t) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ExecutorListenerForwarder.this.listener.d(t);
            }
        });
    }

    /**
     * Returns null once the queue is empty.
     */
    public InputStream nextStream() {
        return pendingStreams.poll();
    }
}
