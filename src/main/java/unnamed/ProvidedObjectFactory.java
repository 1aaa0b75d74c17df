/*
 * A dependency-injection factory that builds an ApiClient on each get call. It pulls an ApiService
 * from its provider, passes it to ApiModule.provideApi, and fails if that returns null.
 */
package unnamed;

/**
 * A {@link Factory} of {@link ApiClient}.<br>The factory method is {@link
 * #provideNonNull(ApiService)}.
 */
public final class ProvidedObjectFactory implements Factory<ApiClient> {
    public final DependencyProvider<ApiService> provider;

    public ProvidedObjectFactory(DependencyProvider<ApiService> provider) {
        this.provider = provider;
    }

    public static ApiClient provideNonNull(ApiService service) {
        // checkNotNull throws with this message when provideApi returns null, so callers never
        // receive a null client.
        return Preconditions.checkNotNull(ApiModule.provideApi(service), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ProvidedObjectFactory create(DependencyProvider<ApiService> provider) {
        return new ProvidedObjectFactory(provider);
    }

    @Override
    public ApiClient get() {
        return provideNonNull(provider.get());
    }
}
