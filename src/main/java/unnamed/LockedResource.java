/*
 * Pooled wrapper that keeps a resource from being recycled while it is locked. obtain takes a
 * wrapper from a thread-safe pool and locks it. A recycle while locked only records the request,
 * and unlock then carries it out. Once the inner resource is recycled, the wrapper drops it and
 * returns to the pool.
 */
package unnamed;

public final class LockedResource<Z> implements Resource<Z>, ObjectPools.Poolable {
    public static final ItemFilter<LockedResource<?>> pool = ObjectPools.threadSafePool(20, new ObjectPools.Factory<LockedResource<?>>() {
        @Override
        public LockedResource<?> create() {
            return new LockedResource<Object>();
        }
    });
    public final StateVerifier stateVerifier = StateVerifier.create();
    public Resource<Z> resource;
    public boolean locked;
    public boolean recycleRequested;

    public static <Z> LockedResource<Z> obtain(Resource<Z> resource) {
        @SuppressWarnings("unchecked")
        LockedResource<Z> result = (LockedResource<Z>) Checks.checkNotNull(pool.acquire());
        result.setResource(resource);
        return result;
    }

    /**
     * Resets both flags for reuse: a freshly obtained wrapper is locked and has no pending
     * recycle.
     */
    public final void setResource(Resource<Z> resource) {
        recycleRequested = false;
        locked = true;
        this.resource = resource;
    }

    @Override
    public Class<Z> getResourceClass() {
        return resource.getResourceClass();
    }

    @Override
    public Z get() {
        return resource.get();
    }

    @Override
    public int getSize() {
        return resource.getSize();
    }

    @Override
    public synchronized void recycle() {
        stateVerifier.verifyNotRecycled();
        recycleRequested = true;
        if (!locked) {
            resource.recycle();
            clearForPool();
        }
    }

    /**
     * After this, get, getSize and getResourceClass dereference a null resource until setResource
     * runs again.
     */
    public final void clearForPool() {
        resource = null;
        pool.release(this);
    }

    /**
     * A second unlock throws. A recycle requested during the lock runs here, so recycle then
     * unlock recycles once, on unlock.
     */
    public synchronized void unlock() {
        stateVerifier.verifyNotRecycled();
        if (!locked) {
            throw new IllegalStateException("Already unlocked");
        }
        locked = false;
        if (recycleRequested) {
            recycle();
        }
    }

    @Override
    public StateVerifier getStateVerifier() {
        return stateVerifier;
    }
}
