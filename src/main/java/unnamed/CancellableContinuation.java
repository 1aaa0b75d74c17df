/*
 * Declares a continuation that can be cancelled with a cause, resumed with a cancellation
 * callback, or resumed through tryResume (which returns an Object) followed by completeResume
 * (which takes a token object). The nested helper forwards cancel with its default argument
 * applied.
 */
package unnamed;

public interface CancellableContinuation<T> extends Continuation<T> {
   void invokeOnCancellation(Transformer<? super Throwable, Unit> onCancellation);

   void resume(T value, Transformer<? super Throwable, Unit> onCancellation);

   boolean cancel(Throwable cause);

   Object tryResume(T value, Object idempotent, Transformer<? super Throwable, Unit> onCancellation);

   void completeResume(Object token);

   final class CancelDefaults {
      // Applies the default argument of cancel when bit 0 of the mask is set
      public static boolean cancelWithDefaults(CancellableContinuation continuation, Throwable cause, int mask, Object handler) {
         // A non-null handler marks a super call, which this helper rejects instead of forwarding.
         if(handler == null) {
            if((mask & 1) != 0) {
               cause = null;
            }
         } else {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cancel");
         }
         return continuation.cancel(cause);
      }
   }
}
