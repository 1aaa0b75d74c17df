/*
 * Builds a single-process data store from a serializer, migrations, a coroutine scope and a file
 * producer, rejecting null for any of these four. A null corruption handler is replaced with a
 * no-op one. The migration list is folded into a single initializer, which the store receives as a
 * one-element list.
 */
package unnamed;

import java.io.File;
import java.util.List;

public final class DataStoreFactory {

    public static final DataStoreFactory INSTANCE = new DataStoreFactory();

    public final <T> DataStore<T> create(
            DataSerializer<T> serializer,
            CorruptionHandler<T> corruptionHandler,
            List<? extends DataMigration<T>> migrations,
            CoroutineScope scope,
            Producer<? extends File> produceFile
    ) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        Intrinsics.checkNotNullParameter(migrations, "migrations");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(produceFile, "produceFile");
        CorruptionHandler<T> handler = corruptionHandler != null ? corruptionHandler : new NoOpCoordinatorFactory<>();
        List safeMigrations = ArrayUtilsKt.singletonListOf(DataMigrationInitializer.Companion.getInitializer(migrations));

        return new SingleProcessDataStore<>(
                produceFile,
                serializer,
                safeMigrations,
                handler,
                scope
        );
    }
}
