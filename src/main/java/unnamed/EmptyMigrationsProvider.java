/*
 * Singleton function from a Context to an empty migration list. It is the default migrations
 * argument when a store is created with that argument omitted.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public final class EmptyMigrationsProvider extends LambdaBase<List<? extends StoreMigration<PreferenceValues>>>
        implements Transformer<Context, List<? extends StoreMigration<PreferenceValues>>>
{
    public static final EmptyMigrationsProvider INSTANCE;
    
    static {
        INSTANCE = new EmptyMigrationsProvider();
    }
    
    public EmptyMigrationsProvider() {
        super(1);
    }
    
    @Override
    public final List<StoreMigration<PreferenceValues>> invoke(final Context context) {
        // The context must be non-null, yet it plays no part in the result.
        RuntimeChecks.checkParameterNotNull((Object)context, "it");
        return CollectionUtilsKt.emptyList();
    }
}
