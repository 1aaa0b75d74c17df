/*
 * Selects work specs whose constraints require battery not low, using the tracker from the shared
 * factory; invertValue negates the tracked Boolean, so false becomes true.
 */
package unnamed;

import android.content.Context;

public class BatteryNotLowConstraint extends SelectionController<Boolean> {
    public BatteryNotLowConstraint(Context context, ExecutorProvider executorProvider) {
        super(ConstraintTrackerFactory.getInstance(context, executorProvider).getTracker());
    }

    @Override
    public boolean shouldSelect(WorkSpec workSpec) {
        return workSpec.constraints.isRequiresBatteryNotLow();
    }

    @Override
    public boolean invertValue(Boolean batteryNotLow) {
        return !batteryNotLow;
    }
}
