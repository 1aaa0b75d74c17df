package unnamed;

import androidx.activity.result.ActivityResultRegistry;

/**
 * Gives access to an ActivityResultRegistry.
 */
public interface ActivityResultHost {
    /**
     * Implementations return the registry used to register result callbacks.
     */
    ActivityResultRegistry getActivityResultRegistry();
}
