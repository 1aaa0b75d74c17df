/*
 * Size-bounded LRU cache of resources keyed by Key and weighed by each resource's own size. It
 * passes every removed resource to one registered listener.
 */
package unnamed;

public class ResourceCache2 extends SizedLruCache<Key, Resource<?>> implements TaskRunner {
    public TaskRunner.Listener listener;

    public ResourceCache2(long size) {
        super(size);
    }

    /**
     * 40 or more empties the cache. 15, or anything from 20 to 39, trims it to half the max size,
     * so a max of 100 trims to 50. Other values change nothing.
     */
    @Override
    public void setRetryCount(int retryCount) {
        if (retryCount >= 40) {
            evictAll();
        } else if (retryCount >= 20 || retryCount == 15) {
            // Halve the cache size.
            trimToSize(getMaxSize() / 2);
        }
    }

    @Override
    public void registerListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int sizeOf(Resource<?> value) {
        if (value == null) {
            return super.sizeOf(null);
        }
        return value.getSize();
    }

    @Override
    public void entryRemoved(Key key, Resource<?> oldValue) {
        if (listener != null && oldValue != null) {
            listener.onResult(oldValue);
        }
    }
}
