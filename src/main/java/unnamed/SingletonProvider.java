/*
 * Wraps a provider so its value is created lazily once and then reused, using double-checked
 * locking on a volatile field. asSingleton returns an existing wrapper unchanged instead of
 * nesting it.
 */
package unnamed;

public final class SingletonProvider<T> implements DependencyProvider<T> {
    /**
     * The sentinel marks a value not yet created, so a delegate returning null is still cached.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Object value = UNINITIALIZED;

    public volatile DependencyProvider<T> delegate;

    public SingletonProvider(DependencyProvider<T> delegate) {
        this.delegate = delegate;
    }

    public static <P extends DependencyProvider<T>, T> DependencyProvider<T> asSingleton(P provider) {
        Preconditions2.checkNotNull(provider);
        if (provider instanceof SingletonProvider) {
            return provider;
        }
        return new SingletonProvider<>(provider);
    }

    // Fails when a recursive call already stored a different instance.
    public static Object checkResult(Object instance, Object result) {
        if (instance != UNINITIALIZED && instance != result) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + instance + " & " + result + ". This is likely due to a circular dependency.");
        }
        return result;
    }

    @Override
    public T get() {
        Object instance = this.value;
        if (instance == UNINITIALIZED) {
            synchronized (this) {
                // Read again under the lock because another thread may have stored the value in
                // the meantime.
                instance = this.value;
                if (instance == UNINITIALIZED) {
                    instance = this.delegate.get();
                    this.value = checkResult(this.value, instance);
                    // Dropping the delegate after the first store lets it be collected; later
                    // calls never reach it.
                    this.delegate = null;
                }
            }
        }
        return (T) instance;
    }
}
