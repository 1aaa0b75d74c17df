/*
 * Decides whether automatic data collection is on by checking, in order, a stored auto_init
 * preference, a metadata flag, and a runtime flag that change events keep current.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public class DataCollectionHelper {
    public AppDependency preferences;
    public AtomicBoolean autoCollectionEnabled;

    public DataCollectionHelper(AppInstance runtime, AppDependency commonDependencies, DataRepository subscriber) {
        this.preferences = commonDependencies;
        this.autoCollectionEnabled = new AtomicBoolean(runtime.isDataCollectionEnabled());
        // The subscription keeps autoCollectionEnabled in step with later change events; each
        // event payload is cast to DataCollectionChangeEvent.
        subscriber.subscribe(DataCollectionChangeEvent.class, event -> onSettingsChanged(event));
    }

    private void onSettingsChanged(EventWrapper event) {
        this.autoCollectionEnabled.set(((DataCollectionChangeEvent) event.getPayload()).enabled);
    }

    /**
     * A stored auto_init preference wins even when the metadata key exists; the atomic flag is
     * used only when neither key is present.
     */
    public boolean isAutoDataCollectionEnabled() {
        if (isAutoInitEnabled()) {
            return this.preferences.getBooleanPreference("auto_init", true);
        }
        if (isFirebaseDataCollectionEnabled()) {
            return this.preferences.getBooleanMetaData("firebase_inapp_messaging_auto_data_collection_enabled", true);
        }
        return this.autoCollectionEnabled.get();
    }

    public final boolean isFirebaseDataCollectionEnabled() {
        return this.preferences.hasMetaData("firebase_inapp_messaging_auto_data_collection_enabled");
    }

    public final boolean isAutoInitEnabled() {
        return this.preferences.hasPreference("auto_init");
    }
}
