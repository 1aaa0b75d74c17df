/*
 * Object pool whose acquire and release both run under one private lock, so calls from different
 * threads are serialized; at most maxPoolSize released instances are kept.
 */
package unnamed;

import androidx.core.util.Pools.SimplePool;

public class SynchronizedPool<T> extends SimplePool<T> {
    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public boolean release(T t) {
        synchronized (this.lock) {
            return super.release(t);
        }
    }

    @Override
    public T acquire() {
        synchronized (this.lock) {
            return super.acquire();
        }
    }
}
