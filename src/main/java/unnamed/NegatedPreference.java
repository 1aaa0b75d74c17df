/*
 * Selection controller driven by a shared condition tracker. It selects work that requires the
 * condition, and it inverts the tracker's Boolean state before the base class uses it.
 */
package unnamed;

import android.content.Context;

public class NegatedPreference extends SelectionController<Boolean> {
    public NegatedPreference(Context context, TaskExecutor taskExecutor) {
        super(
                ConstraintTrackerFactory.getInstance(context, taskExecutor)
                        .getConditionTracker());
    }

    @Override
    public boolean shouldSelect(WorkSpec workSpec) {
        // Only work specs whose constraints require the condition are handled here.
        return workSpec.constraints.requiresCondition();
    }

    // Negate the tracker's state.
    @Override
    public boolean invert(Boolean value) {
        // A null value would fail on unboxing.
        return !value;
    }
}
