/*
 * Scheduled task that unbinds from the service held by a TaskScheduler: only when a service is
 * present does it unbind the stored connection, then clear the bound flag, the service and the
 * connection.
 */
package unnamed;

public final class ServiceUnbinder extends TaskRunnable {

    public final TaskScheduler taskScheduler;

    public ServiceUnbinder(TaskScheduler taskScheduler) {
        this.taskScheduler = taskScheduler;
    }

    @Override
    public final void execute() {
        TaskScheduler taskScheduler = this.taskScheduler;
        if (TaskScheduler.getService(taskScheduler) != null) {
            TaskScheduler.getLogger(taskScheduler).debug("Unbind from service.");
            TaskScheduler.getContext(taskScheduler).unbindService(TaskScheduler.getServiceConnection(taskScheduler));
            TaskScheduler.setBound(taskScheduler, false);
            TaskScheduler.setService(taskScheduler, null);
            TaskScheduler.setServiceConnection(taskScheduler, null);
        }
        // Runs whether or not a service was bound, so the scheduler's unbind always completes.
        TaskScheduler.finishUnbind(taskScheduler);
    }
}
