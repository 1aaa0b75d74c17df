/*
 * Supplies ApiService instances as a TypedDataSource. get() delegates to provideInstance, which
 * takes the service from ApiServiceModule and passes it through Preconditions.checkNotNull with a
 * message. create() hands out the single factory held by SingletonHolder.
 */
package unnamed;

public final class DependencyFactory implements TypedDataSource<ApiService> {
    public DependencyFactory() {
    }

    @Override
    public ApiService get() {
        return DependencyFactory.provideInstance();
    }

    public static DependencyFactory create() {
        return SingletonHolder.getInstance();
    }

    public static ApiService provideInstance() {
        return Preconditions.checkNotNull(ApiServiceModule.provideApiService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The factory is created once, when this holder class is first loaded.
     */
    public static final class SingletonHolder {
        public static final DependencyFactory instance = new DependencyFactory();

        public static DependencyFactory getInstance() {
            return instance;
        }
    }
}
