/*
 * Describes a lock that reports its state, unlocks with a signal object, and can suspend until
 * unlocked through a Kotlin continuation.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Unlockable {
  boolean isLocked();

  void unlock(Object signal);

  Object awaitUnlock(Object signal,Continuation<? super Unit> continuation);

  final class DefaultImpls {
    /**
     * Applies default arguments. When bit 0 of mask is set, signal is replaced with null before
     * unlock is called. A non-null handler throws.
     */
    public static void unlockDefault(Unlockable unlockable, Object signal, int mask, Object handler) {
      if(handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
      }

      if((mask & 1) != 0) {
        signal = null;
      }

      unlockable.unlock(signal);
    }
  }
}
