package unnamed;

import android.content.Context;

/**
 * Provider that builds a new ContextComponent on every get, from the current values of the three
 * providers.
 */
public final class ContextFactory implements Provider<ContextComponent> {
    public final Provider2<Context> contextProvider;
    public final Provider2<String> nameProvider;
    public final Provider2<Integer> sizeProvider;

    public ContextFactory(Provider2<Context> contextProvider, Provider2<String> nameProvider,
            Provider2<Integer> sizeProvider) {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.sizeProvider = sizeProvider;
    }

    public static ContextFactory create(Provider2<Context> contextProvider, Provider2<String> nameProvider,
            Provider2<Integer> sizeProvider) {
        return new ContextFactory(contextProvider, nameProvider, sizeProvider);
    }

    /**
     * Builds the component directly from plain values, without providers.
     */
    public static ContextComponent newInstance(Context context, String name, int size) {
        return new ContextComponent(context, name, size);
    }

    @Override
    public ContextComponent get() {
        return newInstance(contextProvider.get(), nameProvider.get(), sizeProvider.get());
    }
}
