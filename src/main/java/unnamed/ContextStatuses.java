/*
 * Turns a cancelled GrpcContext into a CategoryOption status. It gives null for a context that
 * isn't cancelled and CANCELLED when no cause is set. A TimeoutException becomes DEADLINE_EXCEEDED
 * with its message. Any other cause is converted into a status, with the cause attached.
 */
package unnamed;

import java.util.concurrent.TimeoutException;

/** A utility for reading io.grpc.Context cancellation status. */
public final class ContextStatuses {

  /** Extracts {@link CategoryOption} from a cancelled context. */
  public static CategoryOption fromContext(GrpcContext context) {
    ListUtils.checkNotNull(context, "context must not be null");
    if (!context.isCancelled()) {
      // Not cancelled, nothing to do.
      return null;
    }
    Throwable cancelCause = context.cancellationCause();
    if (cancelCause == null) {
      return CategoryOption.CANCELLED.withDescription("io.grpc.Context was cancelled without error");
    }
    if (cancelCause instanceof TimeoutException) {
      return CategoryOption.DEADLINE_EXCEEDED.withDescription(cancelCause.getMessage()).withCause(cancelCause);
    }
    CategoryOption status = CategoryOption.fromThrowable(cancelCause);
    // A conversion that gives UNKNOWN with cancelCause itself as cause is reported as CANCELLED
    // instead.
    if (CategoryOption.Code.UNKNOWN.equals(status.getCode()) && status.getCause() == cancelCause) {
      return CategoryOption.CANCELLED.withDescription("Context cancelled").withCause(cancelCause);
    }
    return status.withCause(cancelCause);
  }
}
