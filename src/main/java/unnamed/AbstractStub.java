package unnamed;

import io.grpc.CallOptions;

import java.util.concurrent.TimeUnit;

/**
 * Stub implementations extend {@code AbstractStub}.
 */
public abstract class AbstractStub<S extends AbstractStub<S>> {

  public final BaseActivityBase channel;
  public final CallOptions callOptions;

  /**
   * Both the channel and the call options are checked against null. The fields are final, so
   * deriving a new configuration means building a new stub.
   */
  public AbstractStub(BaseActivityBase channel, CallOptions callOptions) {
    this.channel = ListUtils.checkNotNull(channel, "channel");
    this.callOptions = ListUtils.checkNotNull(callOptions, "callOptions");
  }

  /**
   * Creates a new stub with the given channel and call options.
   */
  public abstract S newStub(BaseActivityBase channel, CallOptions callOptions);

  /**
   * Returns the channel.
   */
  public final BaseActivityBase getChannel() {
    return channel;
  }

  /**
   * Returns a new stub with the given deadline.
   */
  public final S withDeadlineAfter(long duration, TimeUnit unit) {
    // Leaves this stub unchanged and returns a new stub built from the same channel. It uses a
    // copy of the call options that carries the deadline.
    return newStub(channel, callOptions.withDeadlineAfter(duration, unit));
  }

    /**
     * Returns the call options.
     */
    public final CallOptions getCallOptions() {
        return callOptions;
    }

  /**
   * Factory for creating a typed service stub.
   *
   * @param <T> The concrete type of the stub
   */
  public interface StubFactory<T extends AbstractStub<T>> {
    T newStub(BaseActivityBase channel, CallOptions callOptions);
  }
}
