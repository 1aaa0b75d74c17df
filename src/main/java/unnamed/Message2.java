/*
 * Pools message objects that carry a payload and a target, so obtain reuses a recycled instance
 * when one is available instead of allocating a new one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Message2 {

    public Object obj;

    public MessageTarget target;
    public Message2 next;

    public static final List<Message2> pool = new ArrayList<>();

    public Message2(Object obj, MessageTarget target) {
        this.obj = obj;
        this.target = target;
    }

    public static Message2 obtain(MessageTarget handler, Object obj) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                // Takes the entry at the end of the list, so the remaining elements do not have to
                // shift.
                Message2 m = pool.remove(size - 1);
                m.obj = obj;
                m.target = handler;
                m.next = null;
                return m;
            }
        }

        return new Message2(obj, handler);
    }

    public static void recycle(Message2 m) {
        m.obj = null;
        m.target = null;
        m.next = null;
        synchronized (pool) {
            // When the pool already holds 10000 objects, the message is not kept and is left for
            // garbage collection.
            if (pool.size() < 10000) {
                pool.add(m);
            }
        }
    }
}
