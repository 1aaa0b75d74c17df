/*
 * Singleton provider whose get returns StringModule.provideValue() each time, after a non-null
 * check. create returns the single INSTANCE, held in a nested class that is initialized on first
 * access.
 */
package unnamed;

public final class StringProvider implements TypedDataSource<String> {
    public static StringProvider create() {
        return StringHolder.getInstance();
    }

    public static String provideString() {
        // A null value is rejected by NullChecks.checkNotNull with the given message instead of
        // being returned.
        return NullChecks.checkNotNull(StringModule.provideValue(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public String get() {
        return provideString();
    }

    public static final class StringHolder {
        public static final StringProvider INSTANCE = new StringProvider();

        public static StringProvider getInstance() {
            return INSTANCE;
        }
    }
}
