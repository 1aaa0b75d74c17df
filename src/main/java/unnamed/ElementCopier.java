package unnamed;

/** Adds each element to the accumulated context, copying copyable elements for a child. */
public final class ElementCopier extends Lambda<CoroutineContext> implements Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {

   /**
    * Shared instance; the lambda holds no state.
    */
   public static final ElementCopier INSTANCE = new ElementCopier();

   public ElementCopier() {
      super(2);
   }

   @Override
   public final CoroutineContext invoke(CoroutineContext acc, CoroutineContext.Element element) {
      // Copyable elements are replaced by their copyForChild result; all other elements are added
      // unchanged.
      return element instanceof CopyableElement ? acc.plus(((CopyableElement) element).copyForChild()) : acc.plus(element);
   }
}
