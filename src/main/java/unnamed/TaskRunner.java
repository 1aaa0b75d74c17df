/*
 * Declares a keyed store of Resource results: lookup, put, evict all, a retry count and one result
 * listener.
 */
package unnamed;

public interface TaskRunner {
    interface Listener {
        void onResult(Resource<?> result);
    }

    Resource<?> getTask(Key key);

    void setRetryCount(int retryCount);

    void registerListener(Listener listener);

    void evictAll();

    Resource<?> putResult(Key key, Resource<?> result);
}
