/*
 * Supplies the ApiService built by ApiServiceModule through one shared factory instance; get and
 * provideValue both call provideApiService and pass the result through Checks.checkNotNull.
 */
package unnamed;

public final class ProvidesFactory3 implements TypedDataSource<ApiService> {
    @Override
    public ApiService get() {
        return provideValue();
    }

    public static ProvidesFactory3 create() {
        return InstanceHolder.getInstance();
    }


    public static ApiService provideValue() {
        return Checks.checkNotNull(
                ApiServiceModule.provideApiService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static final class InstanceHolder {
        /**
         * Holder-class idiom: the instance is created when InstanceHolder is first loaded, which
         * is the first call to create().
         */
        public static final ProvidesFactory3 instance = new ProvidesFactory3();

        public static ProvidesFactory3 getInstance() {
            return instance;
        }
    }
}
