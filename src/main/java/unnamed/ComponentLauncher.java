/*
 * Contract for starting a target class from a context and for receiving an attached context.
 */
package unnamed;

import android.content.Context;

public interface ComponentLauncher {
    void startComponent(Context context, Class<?> targetClass);
    void onContextAttached(Context context);
}
