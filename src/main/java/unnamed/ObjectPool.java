/*
 * Recycles pooled items: acquire takes a queued item or builds one through the subclass's create,
 * and release queues items back only while fewer than 20 are held.
 */
package unnamed;

import java.util.Queue;

public abstract class ObjectPool<T extends PoolItem> {
    public final Queue<T> pool = QueueFactory.createQueue(20);

    public ObjectPool() {
    }

    public T acquire() {
        T entry = (T) this.pool.poll();
        if (entry == null) {
            entry = this.create();
        }

        return entry;
    }

    public void release(T entry) {
        if (this.pool.size() < 20) {
            this.pool.offer(entry);
        }

    }

    public abstract T create();
}
