package unnamed;

/**
 * Response from back-end during event upload.
 */
public abstract class BackendResponse {

  /** Enum to represent the status of a backend response. */
  public enum Status {
    OK,

    TRANSIENT_ERROR,

    FATAL_ERROR,

    INVALID_PAYLOAD

  }

  /** Creates a BackendResponse with given status and waitMillis=-1. */
  public static BackendResponse fatalError() {
    return new BackendResponseImpl(Status.FATAL_ERROR, -1);
  }

  /** Creates a {@code BackendResponse} with given status and waitMillis=-1. */
  public static BackendResponse invalidPayload() {
    return new BackendResponseImpl(Status.INVALID_PAYLOAD, -1);
  }

  /** Creates a {@code BackendResponse} with status OK and the given waitMillis. */
  public static BackendResponse ok(long l) {
    // Only ok() takes a caller-supplied wait time. Every error factory fixes waitMillis at -1.
    return new BackendResponseImpl(Status.OK, l);
  }

  /** Creates a {@code BackendResponse} with given status and waitMillis=-1. */
  public static BackendResponse transientError() {
    return new BackendResponseImpl(Status.TRANSIENT_ERROR, -1);
  }

  /** Gets the status of the backend response. */
  public abstract Status getStatus();

  /**
   * Gets the wait time before the next request.
   */
  public abstract long getNextRequestWaitMillis();
}
