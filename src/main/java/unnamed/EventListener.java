package unnamed;

import android.os.Bundle;

/**
 * A listener of named events.
 */
public interface EventListener {

    /**
     * Called with the event's origin and its data.
     */
    void onEvent(String origin, Bundle data);
}
