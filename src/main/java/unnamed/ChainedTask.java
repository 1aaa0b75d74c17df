package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A task that, when executed, hands the next task to its scheduler.
 */
public final class ChainedTask extends TaskRunnable {

  public final TaskScheduler parent;
  public final TaskRunnable next;

  /**
   * Keeps parent and next so that executing this task can hand next on to parent.
   */
  public ChainedTask(
      TaskScheduler parent, TaskCompletionSource completionSource, TaskRunnable next) {
    super(completionSource);

    this.parent = parent;
    this.next = next;
  }

  /**
   * Does no work itself; it passes next to TaskScheduler.runTask with parent.
   */
  @Override
  public final void execute() {
    TaskScheduler.runTask(parent, next);
  }
}
