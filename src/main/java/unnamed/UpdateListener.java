/*
 * Job that also accepts a CoroutineJob through its onUpdate callback.
 */
package unnamed;

public interface UpdateListener extends Job {
    void onUpdate(CoroutineJob persistedInstallationEntry);
}
