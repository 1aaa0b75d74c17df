package unnamed;

import android.content.Context;

/**
 * Controller over a boolean tracker; {@link #invert(Boolean)} reports true when the tracked value is false.
 */
public class DisabledFlagCondition extends SelectionController<Boolean> {
   public DisabledFlagCondition(Context context, ExecutorProvider executorProvider) {
      super(TrackerRegistry.getInstance(context, executorProvider).getTracker());
   }

   @Override
   public boolean shouldSelect(zn7 workSpec) {
      return workSpec.j.g();
   }

   @Override
   public boolean invert(Boolean value) {
      // A tracked false counts as true; a null value throws NullPointerException on unboxing.
      return !value;
   }
}
