package unnamed;

import android.app.Application;

/**
 * Routes activity lifecycle callbacks either to the application or to a debug registry.
 */
public class ActivityLifecycleRegistrar {

    /**
     * When set, callbacks go to the debug registry instead of the application.
     */
    public static final boolean DEBUG_CALLBACKS = false;

    public ActivityLifecycleRegistrar() {
    }

    /**
     * Registers a {@link LifecycleCallbacks} to be called back on activity lifecycle callbacks.
     *
     * @param application The application to register against.
     * @param callbacks The callbacks to register.
     */
    public static void registerLifecycle(final Application application, final LifecycleCallbacks callbacks) {
        // DEBUG_CALLBACKS is a false constant, so registration always goes to the application.
        if (DEBUG_CALLBACKS) {
            registerDebugCallbacks(callbacks);
        } else {
            registerLifecycleCallbacks(application, callbacks);
        }
    }

    public static void registerLifecycleCallbacks(
            final Application application,
            final LifecycleCallbacks callbacks) {
        // The callbacks are wrapped in an adapter before the application sees them.
        application.registerActivityLifecycleCallbacks(new LifecycleCallbacksAdapter(callbacks));
    }

    public static void registerDebugCallbacks(LifecycleCallbacks callbacks) {
        DebugCallbacksRegistry.getInstance().register(callbacks);
    }

}
