/*
 * Base for queues that carry their own atomic counter by extending AtomicInteger; offer is final
 * and always throws UnsupportedOperationException.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractCountingQueue<T> extends AtomicInteger implements SimpleQueue<T> {

    private static final long serialVersionUID = -6671519529404341862L;

    @Override
    public final boolean offer(T k) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
