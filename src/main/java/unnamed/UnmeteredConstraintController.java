/*
 * Selects work whose required network type is unmetered, and judges each network state reported by
 * the tracker taken from ConstraintTrackerFactory.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public class UnmeteredConstraintController extends SelectionController<NetworkState> {

    public UnmeteredConstraintController(Context context,
                                  ExecutorProvider taskExecutor) {
        super(ConstraintTrackerFactory.getInstance(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    public boolean shouldSelect(WorkSpec workSpec) {
        // Special case for TEMPORARILY_UNMETERED which is introduced in API 30.
        if (workSpec.j.b() == NetworkType.UNMETERED
                || (Build.VERSION.SDK_INT >= 30
                && workSpec.j.b() == NetworkType.TEMPORARILY_UNMETERED)) {
            return true;
        } else
            return false;
    }

    @Override
    public boolean isSatisfiedBy(NetworkState value) {
        // Satisfied unless a() is true and b() is false; every other combination passes.
        return !value.a() || value.b();
    }
}
