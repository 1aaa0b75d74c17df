package unnamed;

/**
 * Listener that is handed the exception of a failed operation.
 */
public interface ErrorListener {
    void onError(Exception e);
}
