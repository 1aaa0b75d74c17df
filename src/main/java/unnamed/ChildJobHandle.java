/*
 * A completion-handler node that holds the JobSupport it is attached to and removes itself from
 * that job when disposed. It always reports ready and has no state of its own.
 */
package unnamed;

public abstract class ChildJobHandle extends CompletionHandlerBase implements DisposableHandle, Trackable {
   public JobSupport job;

   @Override
   public boolean isReady() {
      return true;
   }

   @Override
   public void dispose() {
      this.getJob().removeNode(this);
   }

   @Override
   public DefaultSubject getState() {
      return null;
   }

   @Override
   public String toString() {
      return DebugStringsKt.getClassSimpleName(this) + '@' + DebugStringsKt.getHexAddress(this) + "[job@" + DebugStringsKt.getHexAddress(this.getJob()) + ']';
   }

   /**
    * Throws through Intrinsics when job was never set, so setJob must run before dispose or
    * toString.
    */
   public final JobSupport getJob() {
      JobSupport job = this.job;
      if (job == null) {
         Intrinsics.throwUninitializedPropertyAccessException("job");
      }

      return job;
   }

   public final void setJob(JobSupport job) {
      this.job = job;
   }
}
