package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Base for queues built on an AtomicLong. Offering a single element is not supported.
 */
public abstract class AtomicLongQueue<T> extends AtomicLong implements SimpleQueue<T> {

    private static final long serialVersionUID = -6671519529404341862L;

    /**
     * Always throws, and being final, no subclass can enable single-element offers.
     */
    @Override
    public final boolean offer(T element) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
