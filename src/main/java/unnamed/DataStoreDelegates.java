/*
 * Builds a property delegate that yields a PersistentStore of PreferenceValues for a Context. The
 * $default variant fills in omitted arguments from a bit mask and then calls the full version.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public final class DataStoreDelegates {

  public static final PropertyDelegate<Context, PersistentStore<PreferenceValues>> createDataStore(
    String name,
    CorruptionHandler<PreferenceValues> corruptionHandler,
    Transformer<? super Context, ? extends List<? extends StoreMigration<PreferenceValues>>> produceMigrations,
    LaunchScope scope) {
    // name, produceMigrations and scope must be non-null, while corruptionHandler may be null.
    RuntimeChecks.checkParameterNotNull(name, "name");
    RuntimeChecks.checkParameterNotNull(produceMigrations, "produceMigrations");
    RuntimeChecks.checkParameterNotNull(scope, "scope");
    return new StoreDelegate(name, corruptionHandler, produceMigrations, scope);
  }

  /**
   * The bits of i mark which arguments get defaults: 2 for the handler, 4 for migrations, 8 for
   * scope. Bit 1 is never checked, so the name always comes from the caller. For example, i = 12
   * keeps the handler but uses empty migrations and a new scope.
   */
  public static PropertyDelegate createDataStore$default(
      String str,
      CorruptionHandler corruptionHandler,
      Transformer transformer,
      LaunchScope scope,
      int i,
      Object obj) {
    if ((i & 2) != 0) {
      corruptionHandler = null;
    }
    if ((i & 4) != 0) {
      transformer = EmptyMigrationsProvider.INSTANCE;
    }
    if ((i & 8) != 0) {
      DispatcherProvider dispatcherProvider = DispatcherProvider.INSTANCE;
      // The default scope runs on the io dispatcher with a supervisor job.
      scope =
          ScopeFactory.create(DispatcherProvider.io().plus(JobFactory.supervisorJob$default(null, 1, null)));
    }
    return createDataStore(str, corruptionHandler, transformer, scope);
  }
}
