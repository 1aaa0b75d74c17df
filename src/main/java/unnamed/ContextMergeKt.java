/*
 * Merges two coroutine contexts so that copyable elements are copied or merged for a child rather
 * than simply replaced by key. It also adds a default dispatcher when none is set, finds the
 * nearest UndispatchedCoroutine in a continuation chain, and checks a context for copyable
 * elements.
 */
package unnamed;

/**
 * Merge two coroutine contexts, handling context conflicts.
 */
public final class ContextMergeKt {

   public static final CoroutineContext mergeContexts(CoroutineContext context1, CoroutineContext context2, boolean overwriteConflict) {
      boolean hasRequiredElement1 = containsCopyable(context1);
      boolean hasRequiredElement2 = containsCopyable(context2);
      // With no copyable element on either side, a plain plus is enough, and the second context's
      // elements replace same-key ones.
      if (!hasRequiredElement1 && !hasRequiredElement2) {
         return context1.plus(context2);
      }
      // Elements of context2 not yet merged into the result
      ObjectRef<CoroutineContext> context2Elements = new ObjectRef<>();
      context2Elements.element = context2;
      EmptyContextHolder emptyContext = EmptyContextHolder.INSTANCE;
      final class MergeFunction extends Lambda<CoroutineContext> implements Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {

         @Override
         public final CoroutineContext invoke(CoroutineContext acc, CoroutineContext.Element element) {
            if (!(element instanceof CopyableElement)) {
               return acc.plus(element);
            }
            // A same-key element from the second context is merged into this one and removed, so
            // it is not added again at the end.
            CoroutineContext.Element newElement = context2Elements.element.get(element.getKey());
            if (newElement == null) {
               CopyableElement copyable = (CopyableElement) element;
               // overwriteConflict chooses a child copy over the element itself.
               return acc.plus(overwriteConflict ? copyable.copyForChild() : copyable);
            }
            context2Elements.element = context2Elements.element.minusKey(element.getKey());
            return acc.plus(((CopyableElement) element).mergeForChild(newElement));
         }

         public MergeFunction() {
            super(2);
         }
      }

      // This must run before the pass below, because the fold removes merged keys from
      // context2Elements.
      CoroutineContext folded = context1.fold(emptyContext, new MergeFunction());
      if (hasRequiredElement2) {
         // Copyable elements left over from the second context are always copied for a child,
         // whatever overwriteConflict is.
         context2Elements.element = context2Elements.element.fold(emptyContext, ElementCopier.INSTANCE);
      }

      return folded.plus(context2Elements.element);
   }

   public static final CoroutineContext mergeWith(CoroutineContext context, CoroutineContext other) {
      return !containsCopyable(other) ? context.plus(other) : mergeContexts(context, other, false);
   }

   public static final CoroutineContext mergeWithCaller(CoroutineScope scope, CoroutineContext caller) {
      CoroutineContext result = mergeContexts(scope.getCoroutineContext(), caller, true);
      // Adds Dispatchers.Default when the merged context has no ContinuationInterceptor; the
      // identity check skips a context that is the default dispatcher itself.
      return result != Dispatchers.getDefault() && result.get(ContinuationInterceptor.Key) == null ? result.plus(Dispatchers.getDefault()) : result;
   }

   public static final UndispatchedCoroutine<?> findStackFrame(Chainable frame) {
      // The starting frame is never returned, because the loop steps to getNext before testing for
      // UndispatchedCoroutine; it stops with null at a StackFrameBarrier or at the end of the
      // chain.
      do {
         if (frame instanceof StackFrameBarrier) {
            return null;
         }
         frame = frame.getNext();
         if (frame == null) {
            return null;
         }
      } while (!(frame instanceof UndispatchedCoroutine));
      return (UndispatchedCoroutine<?>) frame;
   }

   public static final UndispatchedCoroutine<?> updateStackFrame(Continuation<?> continuation, CoroutineContext context, Object value) {
      if (!(continuation instanceof Chainable)) {
         return null;
      } else if (context.get(ContextElement.INSTANCE) == null) {
         return null;
      } else {
         UndispatchedCoroutine<?> coroutine = findStackFrame((Chainable) continuation);
         if (coroutine != null) {
            coroutine.saveThreadContext(context, value);
         }
         return coroutine;
      }
   }

   public static final String describe(CoroutineContext context) {
      return null;
   }

   public static final boolean containsCopyable(CoroutineContext context) {
      // An empty context folds to false.
      return (Boolean) context.fold(Boolean.FALSE, CopyableCheck.INSTANCE);
   }
}
