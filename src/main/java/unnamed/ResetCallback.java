package unnamed;

/**
 * Callback when we want to reset
 */
public interface ResetCallback {

    /**
     * Takes no data, so the implementer decides what state to clear.
     */
    void onReset();
}
