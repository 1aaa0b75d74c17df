/*
 * Scheduler that hands work to a service: for each work spec it builds an intent from the spec's
 * id and starts it on the application context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class SystemAlarmSchedulerImpl implements
        WorkSpecScheduler {

    public static final String TAG = WorkManagerLogger.formatTag("SystemAlarmScheduler");

    public final Context context;

    public SystemAlarmSchedulerImpl(Context context) {
        // Keeping the application context stops the scheduler from holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isValid() {
        // Always reports valid; nothing here checks the device or its state.
        return true;
    }

    public final void scheduleWork(WorkSpec workSpec) {
        WorkManagerLogger.getInstance().debug(TAG, String.format(
                "Scheduling work with workSpecId %s", workSpec.id));
        Intent scheduleIntent = androidx.work.impl.background.systemalarm.a
                .f(context, workSpec.id);
        context.startService(scheduleIntent);
    }

    @Override
    public void showMessage(String workSpecId) {
        // Builds its intent from the id through a different factory method than scheduleWork uses,
        // and starts it the same way.
        Intent scheduleIntent = androidx.work.impl.background.systemalarm.a
                .g(context, workSpecId);
        context.startService(scheduleIntent);
    }

    @Override
    public void bindItems(WorkSpec... workSpecs) {
        // Each spec is scheduled in order; an empty argument list schedules nothing.
        for (WorkSpec spec : workSpecs) {
            scheduleWork(spec);
        }
    }

}
