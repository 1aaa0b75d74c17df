/*
 * Fold step for containsCopyable: the accumulated Boolean turns true at the first CopyableElement
 * and stays true for the rest of the fold.
 */
package unnamed;

public final class CopyableCheck extends Lambda implements Function2 {
   public static final CopyableCheck INSTANCE = new CopyableCheck();

   public CopyableCheck() {
      super(2);
   }

   @Override
   public Object invoke(Object acc, Object element) {
      return this.anyCopyable((Boolean) acc, (CoroutineContext.Element) element);
   }

   public final Boolean anyCopyable(boolean acc, CoroutineContext.Element element) {
      return acc || element instanceof CopyableElement;
   }
}
