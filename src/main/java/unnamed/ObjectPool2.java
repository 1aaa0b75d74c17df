/*
 * Keeps up to a fixed number of released objects in an array used as a stack, so acquire hands
 * back the most recently released one, or null when the pool is empty. A release into a full pool
 * is refused and returns false. No locking is done.
 */
package unnamed;

public class ObjectPool2<T> implements InstancePool<T> {

    public final Object[] pool;
    public int size;

    public ObjectPool2(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        pool = new Object[maxPoolSize];
    }

    @Override
    public boolean release(T instance) {
        if (size < pool.length) {
            pool[size] = instance;
            size++;
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T acquire() {
        if (size > 0) {
            int lastPooledIndex = size - 1;
            T instance = (T) pool[lastPooledIndex];
            pool[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    @Override
    public void releaseAll(T[] items, int size) {
        // The count is clamped to the array length; any items beyond the pool's free space are
        // dropped by release.
        if (size > items.length) {
            size = items.length;
        }
        for (int i = 0; i < size; i++) {
            release(items[i]);
        }
    }
}
