/*
 * Stands in for an AccountRepository that becomes available later through a DeferredProvider. The
 * constructor registers a callback that stores the delivered instance in an AtomicReference. Query
 * methods read that reference and return no-op or false answers until it is set. saveRecord queues
 * its work on the provider, so a call made before delivery still runs once the instance arrives.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class DeferredNativeComponent implements AccountRepository {
    /**
     * One shared provider, returned by getAccount before the real component exists. Every method
     * on it returns null, so callers must handle null directories and storage info.
     */
    public static final AppFileProvider noOpNativeFiles = new NoOpNativeFileProvider();

    /**
     * Null until onNativeAvailable runs. It is held in an AtomicReference so a value set on the
     * provider's callback thread is seen by the threads that call the query methods.
     */
    public final AtomicReference<AccountRepository> nativeComponent = new AtomicReference<>(null);
    public final DeferredProvider<AccountRepository> nativeProvider;

    public DeferredNativeComponent(DeferredProvider<AccountRepository> deferredAnalyticsDeferredProvider) {
        nativeProvider = deferredAnalyticsDeferredProvider;
        // The callback is registered in the constructor, so the reference is filled as soon as the
        // provider delivers, with no further call needed.
        deferredAnalyticsDeferredProvider.whenAvailable(this::onNativeAvailable);
    }

    private void onNativeAvailable(DeferredResult<AccountRepository> handler) {
        AppLogger.getLogger().debug("Crashlytics native component now available.");
        nativeComponent.set(handler.get());
    }

    @Override
    public void saveRecord(final String sessionId, final String generator, final long startedAtSeconds, final SessionInfo smh) {
        AppLogger.getLogger().info("Deferring native open session: " + sessionId);
        // saveRecord does not read nativeComponent. It queues the call with whenAvailable, so a
        // session opened before delivery is passed on later instead of being dropped.
        nativeProvider.whenAvailable(handler -> openNativeSession(sessionId, generator, startedAtSeconds, smh, handler));
    }

    private static void openNativeSession(String sessionId, String generator, long startedAtSeconds, SessionInfo smh, DeferredResult<AccountRepository> handler) {
        handler.get().saveRecord(sessionId, generator, startedAtSeconds, smh);
    }

    @Override
    public AppFileProvider getAccount(String id) {
        AccountRepository ab = nativeComponent.get();
        // Before delivery, any id returns the shared no-op provider rather than null.
        return ab == null ? noOpNativeFiles : ab.getAccount(id);
    }

    @Override
    public boolean isReady() {
        AccountRepository ab = nativeComponent.get();
        // Reports false until the component is delivered, then defers to the component's own
        // readiness.
        return ab != null && ab.isReady();
    }

    @Override
    public boolean exists(String id) {
        AccountRepository ab = nativeComponent.get();
        return ab != null && ab.exists(id);
    }

    public static final class NoOpNativeFileProvider implements AppFileProvider {

        public NoOpNativeFileProvider() {
        }

        @Override
        public File getCacheDir() {
            return null;
        }

        @Override
        public File getFilesDir() {
            return null;
        }

        @Override
        public File getExternalDir() {
            return null;
        }

        @Override
        public StorageLocation getStorageInfo() {
            return null;
        }

        @Override
        public File getTempDir() {
            return null;
        }

        @Override
        public File getBackupDir() {
            return null;
        }

        @Override
        public File getExportDir() {
            return null;
        }
    }
}
