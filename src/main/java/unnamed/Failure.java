/*
 * Failed DataState that holds the Throwable and passes null to its base state.
 */
package unnamed;

public final class Failure<T> extends DataState<T> {
   public final Throwable exception;

   public Failure(Throwable finalException) {
      super(null);
      this.exception = finalException;
   }

   public final Throwable getException() {
      return this.exception;
   }
}
