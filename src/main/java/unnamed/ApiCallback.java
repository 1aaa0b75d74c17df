package unnamed;

/**
 * Answer of an asynchronous server call: onResult with the parsed reply, onFailure when none came.
 */
public interface ApiCallback<T> {
    void onFailure();

    void onResult(T result);
}
