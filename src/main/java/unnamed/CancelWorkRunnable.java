/*
 * Cancels background work recorded in a work database and reports the outcome through a shared
 * operation object. Each factory builds an anonymous subclass whose runWork picks the ids to
 * cancel: one id, every id with a tag, or every id with a unique name. It cancels them inside one
 * database transaction and then asks the schedulers to reschedule. run wraps runWork so any
 * throwable becomes a Failure state on result instead of propagating, and callers read that state
 * through getFuture. cancelWork marks the whole dependent chain cancelled in the database before
 * stopping the running work and cancelling it with every scheduler.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.LinkedList;
import java.util.UUID;

public abstract class CancelWorkRunnable implements Runnable {

    /**
     * Completion state of this runnable, set once per run, either to SUCCESS or to a Failure
     * carrying the throwable.
     */
    public final SettableWorkOperation result = new SettableWorkOperation();

    @Override
    public void run() {
        try {
            runWork();
            result.setState(WorkOperation.SUCCESS);
        } catch (Throwable throwable) {
            // Catching Throwable, not just Exception, means errors also end up in result and never
            // escape run.
            result.setState(new WorkOperation.State.Failure(throwable));
        }
    }

    public void cancelWork(WorkManagerController workManagerImpl, String workSpecId) {

        WorkDatabase workDatabase = workManagerImpl.getWorkDatabase();
        // The database is updated before the processor and schedulers are told, so the cancelled
        // state is already stored when they stop the work.
        cancelWorkChain(workDatabase, workSpecId);
        workManagerImpl.getProcessor().stopAndCancel(workSpecId);
        for (WorkScheduler scheduler : workManagerImpl.getSchedulers()) {
            scheduler.cancel(workSpecId);
        }
    }

    // Marks the work and everything depending on it as cancelled, unless already finished
    public final void cancelWorkChain(WorkDatabase db, String workSpecId) {
        WorkSpecStore workSpecDao = db.workSpecDao();
        DependencyStore dependencyDao = db.dependencyDao();
        LinkedList<String> idsToProcess = new LinkedList<>();
        idsToProcess.add(workSpecId);
        // Breadth-first walk over dependents. For A with dependents B and C, where C has dependent
        // D, the order is A, B, C, D. An id reachable along two paths is queued and visited once
        // per path, since no visited set is kept.
        while (!idsToProcess.isEmpty()) {
            String id = idsToProcess.remove();
            WorkStatus.State state = workSpecDao.getState(id);
            // Finished work keeps its SUCCEEDED or FAILED state, but its dependents are still
            // queued and may be cancelled.
            if (state != WorkStatus.State.SUCCEEDED && state != WorkStatus.State.FAILED) {
                workSpecDao.setState(WorkStatus.State.CANCELLED, id);
            }
            idsToProcess.addAll(dependencyDao.getDependentIds(id));
        }
    }

    public void notifySchedulers(WorkManagerController workManagerImpl) {
        SchedulerHelper.schedule(
                workManagerImpl.getConfiguration(),
                workManagerImpl.getWorkDatabase(),
                workManagerImpl.getSchedulers());
    }

    abstract public void runWork();

    public WorkOperation getFuture() {
        return result;
    }

    /**
     * A {@link Runnable} to cancel work with a given {@code id}
     */
    public static CancelWorkRunnable forWorkId(final UUID id, final WorkManagerController workManagerImpl) {
        return new CancelWorkRunnable() {
            @Override
            public void runWork() {
                WorkDatabase workDatabase = workManagerImpl.getWorkDatabase();
                workDatabase.beginTransaction();
                try {
                    cancelWork(workManagerImpl, id.toString());
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }
                // Reached only after a committed transaction; if cancelWork throws, the finally
                // block ends the transaction and the exception lands in result through run,
                // skipping this call.
                notifySchedulers(workManagerImpl);
            }
        };
    }

    /**
     * A {@link Runnable} to cancel work with a given {@code tag}
     */
    public static CancelWorkRunnable forTag(
            final String tag, final WorkManagerController workManagerImpl, final boolean shouldNotify) {
        return new CancelWorkRunnable() {
            @Override
            public void runWork() {
                WorkDatabase workDatabase = workManagerImpl.getWorkDatabase();
                workDatabase.beginTransaction();
                try {
                    for (String id : workDatabase.workSpecDao().getIdsForTag(tag)) {
                        cancelWork(workManagerImpl, id);
                    }
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }
                // With shouldNotify false, the schedulers are not asked to reschedule, and that
                // step is left to the caller.
                if (shouldNotify) {
                    notifySchedulers(workManagerImpl);
                }
            }
        };
    }

    /**
     * A {@link Runnable} to cancel work in a uniquely named chain.
     */
    public static CancelWorkRunnable forName(final String name, final WorkManagerController workManagerImpl) {
        return new CancelWorkRunnable() {
            @Override
            public void runWork() {
                WorkDatabase workDatabase = workManagerImpl.getWorkDatabase();
                workDatabase.beginTransaction();
                try {
                    for (String id : workDatabase.workSpecDao().getIdsForName(name)) {
                        cancelWork(workManagerImpl, id);
                    }
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }
                notifySchedulers(workManagerImpl);
            }
        };
    }
}
