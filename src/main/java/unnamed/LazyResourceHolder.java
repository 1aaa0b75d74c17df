/*
 * Hands out CountedTimestamp instances built by the provider for the subclass's key. One cached
 * instance is reused while unclaimed, and throwaway instances are created while it is held.
 * acquire first readies the provider, then claims the cached slot atomically; release frees the
 * slot only when handed that same cached instance.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LazyResourceHolder {
    public final AtomicBoolean inUse;
    public final Provider3 provider;
    public volatile CountedTimestamp cached;

    public LazyResourceHolder(Provider3 provider) {
        inUse = new AtomicBoolean(false);
        this.provider = provider;
    }

    public CountedTimestamp acquire() {
        prepare();
        // compareAndSet succeeds only for the caller that flips inUse from false to true. Every
        // other caller gets a fresh temporary instance until release runs.
        return obtain(inUse.compareAndSet(false, true));
    }

    public final CountedTimestamp create() {
        String key = getKey();
        return provider.createForKey(key);
    }

    public final CountedTimestamp obtain(boolean free) {
        CountedTimestamp countedTimestamp;
        if (free) { // reuse the cached instance, creating it if needed
            if (cached == null) {
                cached = create();
            }
            countedTimestamp = cached;
        } else {    // already in use: create a temporary instance
            countedTimestamp = create();
        }
        return countedTimestamp;
    }

    public void release(CountedTimestamp countedTimestamp) {
        // This is a reference comparison, so releasing a temporary instance leaves inUse
        // unchanged.
        if (countedTimestamp == cached) {   // the cached instance is free again
            inUse.set(false);
        }  // else, temporary instance, skip
    }

    public void prepare() {
        provider.ensureReady();
    }

    public abstract String getKey();
}
