package unnamed;

public interface ChildJob extends Job {
    /**
     * Returns a reference to the parent job.
     */
    ParentJob getParent();

    boolean tryHandleException(Throwable exception);
}
