package unnamed;

/**
 * Outcome of sending an event's new status to the server.
 */
public interface EventStatusCallback {
    void onSuccess();

    void onError();
}
