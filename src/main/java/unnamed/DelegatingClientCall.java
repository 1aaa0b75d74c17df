/*
 * Forwards sendMessage and start to whatever getDelegate returns, looking the delegate up again on
 * every call; ConstantDelegatingCall supplies one delegate that never changes.
 */
package unnamed;

public abstract class DelegatingClientCall<ReqT, RespT> extends ForwardingClientCall<ReqT, RespT> {
    /**
     * Redeclared abstract so each subclass must supply the delegate.
     */
    @Override
    public abstract ClientCall<ReqT, RespT> getDelegate();

    @Override
    public void sendMessage(ReqT message) {
        getDelegate().sendMessage(message);
    }

    @Override
    public void start(ClientCall.Listener<RespT> responseListener, Metadata headers) {
        // The listener and headers pass through unchanged.
        getDelegate().start(responseListener, headers);
    }

    /**
     * Forwards to a delegate fixed at construction.
     */
    public abstract static class ConstantDelegatingCall<ReqT, RespT> extends DelegatingClientCall<ReqT, RespT> {
        public final ClientCall<ReqT, RespT> delegate;

        public ConstantDelegatingCall(ClientCall<ReqT, RespT> delegate) {
            this.delegate = delegate;
        }

        @Override
        public ClientCall<ReqT, RespT> getDelegate() {
            return delegate;
        }
    }
}
