/*
 * Base for stubs whose calls block. The static factories build a stub through a StubFactory,
 * marking its CallOptions with the BLOCKING execution type under CallExecutorKeys.DEFAULT_KEY.
 */
package unnamed;

import io.grpc.CallOptions;

public abstract class AbstractCallStub<S extends AbstractCallStub<S>> extends AbstractStub<S> {
  public static <T extends AbstractStub<T>> T createStubWithOptions(
          StubFactory<T> factory, BaseActivityBase channel, CallOptions callOptions) {
    return factory.newStub(
            channel,
            callOptions.withOption(CallExecutorKeys.DEFAULT_KEY, CallExecutorKeys.ExecutionType.BLOCKING));
  }

  public static <T extends AbstractStub<T>> T createStub(
          StubFactory<T> factory, BaseActivityBase channel) {
    // Starts from CallOptions.DEFAULT, so the blocking marker is the only option this path adds.
    return createStubWithOptions(factory, channel, CallOptions.DEFAULT);
  }

  public AbstractCallStub(BaseActivityBase channel, CallOptions callOptions) {
    super(channel, callOptions);
  }
}
