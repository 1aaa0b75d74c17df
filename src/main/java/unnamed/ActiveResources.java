/*
 * Tracks resources currently in use, keyed by Key, through weak references so that the map never
 * keeps an in-use wrapper alive on its own. The constructor starts a monitor task on the executor
 * that blocks on the reference queue. When the garbage collector clears a wrapper, the task drops
 * its map entry. If a strong handle to the underlying resource was kept, the task re-wraps it and
 * passes it to the resource listener's onResourceReleased. getActiveResource does the same cleanup
 * inline when it finds an already-collected entry. The resource listener must be set before any
 * such release is handled, because cleanupRef calls it without a null check.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ActiveResources {
    public final boolean useCache;
    /**
     * Guarded by this object's monitor. Every read and write goes through a synchronized method or
     * block.
     */
    public final Map<Key, ResourceWeakReference> activeResources = new HashMap();
    public final Executor executor;
    public EngineResource.ResourceListener resourceListener;
    /**
     * Receives each ResourceWeakReference whose referent has been collected, unless the reference
     * was cleared first through releaseResource.
     */
    public final ReferenceQueue<EngineResource<?>> queue = new ReferenceQueue();
    /**
     * Volatile because the monitor thread reads it while other threads may assign it. It is read
     * once per cleaned reference.
     */
    public volatile ResourceReleaseListener cleanupListener;
    /**
     * Checked only before each blocking wait on the queue, so setting it ends the loop after the
     * next dequeued reference, not at once.
     */
    public volatile boolean shutdown;

    public static final class ResourceWeakReference extends WeakReference<EngineResource<?>> {
        public final Key key;
        public final boolean isCacheable;
        public Resource<?> resource;

        public ResourceWeakReference(Key key, EngineResource<?> referent, ReferenceQueue<? super EngineResource<?>> queue, boolean isActiveResourceRetentionAllowed) {
            super(referent, queue);
            this.key = ByteUtils.checkNotNull(key);
            // Keeps a strong handle to the underlying resource only when the referent is cacheable
            // and retention is allowed. This lets the data survive the wrapper's collection and be
            // handed back in cleanupRef.
            this.resource = (referent.isMemoryCacheable() && isActiveResourceRetentionAllowed) ? ByteUtils.checkNotNull(referent.getResource()) : null;
            this.isCacheable = referent.isMemoryCacheable();
        }

        /**
         * Clearing the reference by hand stops it from being enqueued. A replaced or deactivated
         * entry therefore never reaches cleanupRef and never fires a release callback.
         */
        public void releaseResource() {
            this.resource = null;
            clear();
        }
    }

    public interface ResourceReleaseListener {
        void onReleased();
    }

    public ActiveResources(boolean isActiveResourceRetentionAllowed) {
        // Defaults to a dedicated single-thread executor, because the monitor task occupies its
        // thread for as long as it runs.
        this(isActiveResourceRetentionAllowed, Executors.newSingleThreadExecutor(new ActiveResourcesThreadFactory()));
    }

    public ActiveResources(boolean isActiveResourceRetentionAllowed, Executor monitorExecutor) {
        this.useCache = isActiveResourceRetentionAllowed;
        this.executor = monitorExecutor;
        // The monitor starts during construction and never returns while shutdown is false, so the
        // executor loses one thread for that time.
        monitorExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ActiveResources.this.cleanReferenceQueue();
            }
        });
    }

    public void setResourceListener(EngineResource.ResourceListener listener) {
        // Takes the listener's monitor first and this object's monitor second before storing the
        // listener.
        synchronized (listener) {
            synchronized (this) {
                this.resourceListener = listener;
            }
        }
    }

    public synchronized void activate(Key key, EngineResource<?> resource) {
        // When an entry already exists for the key, it is replaced and the old reference is
        // released. Otherwise the old reference's later collection would remove the new entry by
        // key in cleanupRef.
        ResourceWeakReference toPut = new ResourceWeakReference(key, resource, this.queue, this.useCache);
        ResourceWeakReference removed = this.activeResources.put(key, toPut);
        if (removed != null) {
            removed.releaseResource();
        }
    }

    public synchronized void deactivate(Key key) {
        ResourceWeakReference removed = this.activeResources.remove(key);
        if (removed != null) {
            removed.releaseResource();
        }
    }

    public synchronized EngineResource<?> getActiveResource(Key key) {
        EngineResource<?> active;
        ResourceWeakReference activeRef = this.activeResources.get(key);
        if (activeRef == null) {
            return null;
        }
        // Null here means the referent was collected but the monitor thread has not yet processed
        // the reference.
        active = (EngineResource) activeRef.get();
        if (active == null) {
            // Cleans up inline while holding this object's lock. On this path the listener
            // callback in cleanupRef runs under that lock.
            cleanupRef(activeRef);
        }
        return active;
    }

    // Runs on the monitor thread until shutdown, handling references cleared by the GC.
    public void cleanReferenceQueue() {
        while (!this.shutdown) {
            try {
                // Blocks until the collector enqueues a cleared reference.
                cleanupRef((ResourceWeakReference) this.queue.remove());
                ResourceReleaseListener listener = this.cleanupListener;
                if (listener != null) {
                    listener.onReleased();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void cleanupRef(ResourceWeakReference ref) {
        Resource<?> toRelease;
        synchronized (this) {
            // Removal is by key, whatever entry is currently stored under it.
            this.activeResources.remove(ref.key);
            // A non-cacheable or already released reference is only removed; no resource is handed
            // back.
            if (!ref.isCacheable) {
                return;
            }
            toRelease = ref.resource;
            if (toRelease == null) {
                return;
            }
        }
        // Built outside the lock from the retained resource and the same key, so the listener call
        // does not hold this monitor on the monitor-thread path.
        EngineResource<?> newResource = new EngineResource(toRelease, true, false, ref.key, this.resourceListener);
        this.resourceListener.onResourceReleased(ref.key, newResource);
    }
}
