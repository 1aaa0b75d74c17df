/*
 * Builds ContextComponent objects from three providers of a context, a name and a size. create
 * only wraps the providers. Each get call asks all three for their current values and hands them
 * to newInstance, so every call returns a new component rather than a cached one.
 */
package unnamed;

import android.content.Context;

public final class ContextFactory implements Provider<ContextComponent> {
    public final DependencyProvider<Context> contextProvider;
    public final DependencyProvider<String> nameProvider;
    public final DependencyProvider<Integer> sizeProvider;

    public ContextFactory(DependencyProvider<Context> contextProvider, DependencyProvider<String> nameProvider,
            DependencyProvider<Integer> sizeProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.sizeProvider = sizeProvider;
    }

    public static ContextFactory create(DependencyProvider<Context> contextProvider, DependencyProvider<String> nameProvider,
            DependencyProvider<Integer> sizeProvider) {
        return new ContextFactory(contextProvider, nameProvider, sizeProvider);
    }

    public static ContextComponent newInstance(Context context, String name, int size) {
        return new ContextComponent(context, name, size);
    }

    @Override
    public ContextComponent get() {
        // The Integer from sizeProvider is unboxed to int here, so a null size throws
        // NullPointerException.
        return newInstance(contextProvider.get(), nameProvider.get(), sizeProvider.get());
    }
}
