package unnamed;

public final class ExceptionRethrower implements ContinuationEmitter<Object> {
   public Throwable failure;

   @Override
   public Object emit(Object value, dq0<? super UnitValue> continuation) {
      // Always throws the stored failure, checked or not; a null failure ends in a
      // NullPointerException.
      throw ExceptionRethrower.<RuntimeException>sneakyThrow(this.failure);
   }

   // Throws any throwable without declaring it; the cast is erased at runtime.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
