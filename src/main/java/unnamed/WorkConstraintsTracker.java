/*
 * Filters work spec ids through seven constraint controllers and reports the survivors to a
 * callback. Each controller reports the ids it selects or deselects through this listener.
 * onSelected keeps only ids that no controller currently selects, while onDeselected passes ids
 * straight through. replaceWorkSpecs pushes a new set of specs into every controller, reset clears
 * them, and one lock serialises all of these.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks current state of work vs constraints
 */
public class WorkConstraintsTracker implements SelectionController.SelectionListener {
    public static final String TAG =
            WorkManagerLogger.formatTag("WorkConstraintsTracker");

    /**
     * May be null; results are then still computed but dropped.
     */
    public final ConstraintsCallback callback;
    public final SelectionController<?>[] constraintControllers;
    public final Object lock;

    public WorkConstraintsTracker(Context context, ExecutorProvider executorProvider, ConstraintsCallback callback) {
        context = context.getApplicationContext();   // Prefer Application Context.
        this.callback = callback;
        this.constraintControllers =
                new SelectionController<?>[]{
                        new DisabledFlagCondition(context, executorProvider),
                        new NegatedPreference(context, executorProvider),
                        new BatteryNotLowConstraint(context, executorProvider),
                        new ChargingConstraintController(context, executorProvider),
                        new UnmeteredConstraintController(context, executorProvider),
                        new NetworkNotRoamingController(context, executorProvider),
                        new StorageNotLowController(context, executorProvider)
                };
        this.lock = new Object();
    }

    @Override
    public void onSelected(List<String> workSpecIds) {
        // areConstraintsMet takes the same lock again, which Java monitors allow because they are
        // reentrant.
        synchronized (lock) {
            List<String> constrainedSelectedWorkSpecIds = new ArrayList<>();
            for (String workSpecId : workSpecIds) {
                // An id forwarded by one controller still reaches the callback only if every
                // controller reports it unselected, for example a spec that needs both charging
                // and battery not low.
                if (areConstraintsMet(workSpecId)) {
                    WorkManagerLogger
                            .getInstance()
                            .debug(
                                    TAG, String.format("Constraints met for %s", workSpecId));
                    constrainedSelectedWorkSpecIds.add(workSpecId);
                }
            }
            if (callback != null) {
                callback.onSelected(constrainedSelectedWorkSpecIds);
            }
        }
    }

    @Override
    public void onDeselected(List<String> workSpecIds) {
        synchronized (lock) {
            if (callback != null) {
                callback.onDeselected(workSpecIds);
            }
        }
    }

    public boolean areConstraintsMet(String workSpecId) {
        synchronized (lock) {
            for (SelectionController<?> controller : constraintControllers) {
                // A selected id counts as blocked; the first blocking controller in array order
                // ends the check and is the one named in the log.
                if (controller.isSelected(workSpecId)) {
                    WorkManagerLogger
                            .getInstance()
                            .debug(
                                    TAG,
                                    String.format(
                                            "Work %s constrained by %s",
                                            workSpecId, controller.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Replaces the tracked WorkSpecs.
     */
    public void replaceWorkSpecs(Iterable<WorkSpec> workSpecs) {
        synchronized (lock) {
            for (SelectionController<?> controller : constraintControllers) {
                // Listeners are detached first so that an update in one controller cannot call
                // back into onSelected while later controllers still hold the old specs; they are
                // reattached once every controller is updated.
                controller.setListener(null);
            }
            for (SelectionController<?> controller : constraintControllers) {
                controller.updateSelection(workSpecs);
            }
            for (SelectionController<?> controller : constraintControllers) {
                controller.setListener(this);
            }
        }
    }

    /**
     * Resets all constraint controllers.
     */
    public void reset() {
        synchronized (lock) {
            for (SelectionController<?> controller : constraintControllers) {
                // Listeners stay attached here, unlike during replaceWorkSpecs.
                controller.clearSelection();
            }
        }
    }
}
