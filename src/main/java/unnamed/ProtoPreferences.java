package unnamed;

/**
 * Exposes a preferences object and whether it has been loaded.
 */
public interface ProtoPreferences {
    androidx.datastore.preferences.protobuf.e0 getPreferences();

    boolean isLoaded();
}
