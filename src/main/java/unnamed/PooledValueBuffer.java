/*
 * Pools reusable typed-value buffers keyed by capacity. A buffer collects values as a visitor and
 * replays them to another visitor. obtain reuses the smallest large-enough pooled buffer or
 * allocates one, and release returns the buffer to the pool. Values sit in slots 1 to size, each
 * tagged with a type code.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PooledValueBuffer implements TaggedValueSource, ValueVisitor {
    /**
     * Keyed by capacity, so at most one idle buffer per capacity is kept; obtain and release lock
     * on this map.
     */
    public static final TreeMap<Integer, PooledValueBuffer> pool = new TreeMap<>();

    public final int capacity;
    public final int[] types;
    public final long[] longValues;
    public final double[] doubleValues;
    public final String[] stringValues;
    public final byte[][] bytesValues;
    public volatile String tag;
    public int size;

    public PooledValueBuffer(int capacity) {
        this.capacity = capacity;
        // The arrays have one extra slot because positions run from 1 to size, leaving index 0
        // unused.
        types = new int[capacity + 1];
        longValues = new long[capacity + 1];
        doubleValues = new double[capacity + 1];
        stringValues = new String[capacity + 1];
        bytesValues = new byte[capacity + 1][];
    }

    public static PooledValueBuffer obtain(String tag, int capacity) {
        synchronized (pool) {
            // ceilingEntry picks the smallest pooled capacity that is not below the request:
            // asking for 5 with 4 and 8 pooled returns the 8 buffer with its size set to 5.
            Map.Entry<Integer, PooledValueBuffer> e = pool.ceilingEntry(capacity);
            if (e != null) {
                pool.remove(e.getKey());
                PooledValueBuffer vb = e.getValue();
                vb.init(tag, capacity);
                return vb;
            }
        }
        PooledValueBuffer vb = new PooledValueBuffer(capacity);
        vb.init(tag, capacity);
        return vb;
    }

    public static void trimPool() {
        // Once more than 15 buffers are pooled, the largest are dropped until 10 remain, so 16
        // entries lose the 6 biggest.
        if (pool.size() > 15) {
            int toRemove = pool.size() - 10;
            Iterator<Integer> iterator = pool.descendingKeySet().iterator();
            while (toRemove-- > 0) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    @Override
    public void visitNull(int position) {
        types[position] = 1;
    }

    @Override
    public void visitLong(int position, long v) {
        types[position] = 2;
        longValues[position] = v;
    }

    @Override
    public void visitDouble(int position, double v) {
        types[position] = 3;
        doubleValues[position] = v;
    }

    @Override
    public void visitString(int position, String v) {
        types[position] = 4;
        stringValues[position] = v;
    }

    @Override
    public void visitBytes(int position, byte[] v) {
        types[position] = 5;
        bytesValues[position] = v;
    }

    @Override
    public void accept(ValueVisitor visitor) {
        // type codes: 1 null, 2 long, 3 double, 4 string, 5 bytes
        for (int i = 1; i <= size; i++) {
            switch (types[i]) {
                case 1:
                    visitor.visitNull(i);
                    break;
                case 2:
                    visitor.visitLong(i, longValues[i]);
                    break;
                case 3:
                    visitor.visitDouble(i, doubleValues[i]);
                    break;
                case 4:
                    visitor.visitString(i, stringValues[i]);
                    break;
                case 5:
                    visitor.visitBytes(i, bytesValues[i]);
                    break;
            }
        }
    }

    @Override
    public String getTag() {
        return tag;
    }

    public void init(String tag, int size) {
        this.tag = tag;
        this.size = size;
    }

    public void release() {
        synchronized (pool) {
            // A buffer already pooled at the same capacity is replaced.
            pool.put(capacity, this);
            trimPool();
        }
    }

    @Override
    public void close() {
    }
}
