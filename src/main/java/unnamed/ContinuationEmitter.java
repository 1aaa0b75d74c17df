package unnamed;

/**
 * Receives values of type T.
 * @param <T> The value type
 *
 */
public interface ContinuationEmitter<T> {

    Object emit(T value, dq0<? super ib7> continuation);
}
