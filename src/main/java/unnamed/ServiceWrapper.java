/*
 * Passes the context's TopicsManager system service to the TopicsManagerBase constructor.
 */
package unnamed;

import android.content.Context;

public final class ServiceWrapper extends TopicsManagerBase {
    public ServiceWrapper(Context context) {
        super(context.getSystemService(TopicsManager.class));
    }
}
