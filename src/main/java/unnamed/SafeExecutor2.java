/*
 * Turns exceptions from module creation into FailureResult values instead of letting them escape.
 * executeSafely calls a module's createInstance and, on any Throwable, returns a FailureResult
 * labelled with the module's name. isFailure tells the two outcomes apart by checking the result's
 * value.
 */
package unnamed;

import java.util.List;

import kotlin.KotlinNothingValueException;

public final class SafeExecutor2 {
   public static final boolean enabled = true;

   /**
    * Since enabled is the constant true, this returns a new FailureResult. The other branch
    * rethrows the cause or, without one, throws IllegalStateException from missingMainDispatcher.
    */
   public static final FailureResult createFailure(Throwable cause, String errorMessage) {
      if (enabled) {
         return new FailureResult(cause, errorMessage);
      } else {
         if (cause != null) {
            throw SafeExecutor2.<RuntimeException>rethrow(cause);
         } else {
            missingMainDispatcher();
            throw new KotlinNothingValueException();
         }
      }
   }

   /**
    * Bit 1 of mask clears cause and bit 2 clears errorMessage; mask 3 passes both as null. marker
    * is ignored.
    */
   public static FailureResult createFailure(Throwable cause, String errorMessage, int mask, Object marker) {
      if ((mask & 1) != 0) {
         cause = null;
      }

      if ((mask & 2) != 0) {
         errorMessage = null;
      }

      return createFailure(cause, errorMessage);
   }

   /**
    * Catches Errors as well as Exceptions, since it catches Throwable.
    */
   public static final Result executeSafely(Module module, List<? extends Module> dependencies) {
      Result result;
      try {
         result = module.createInstance(dependencies);
      } catch (Throwable e) {
         result = SafeExecutor2.createFailure(e, module.getName());
      }

      return result;
   }

   public static final boolean isFailure(Result result) {
      return result.getValue() instanceof FailureResult;
   }

   public static final Void missingMainDispatcher() {
      throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
   }

   // Rethrows any throwable without declaring it as checked
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Generics are erased at runtime, so the original throwable propagates unchanged whether
      // checked or not.
      throw (T) thrown;
   }
}
