/*
 * Adds a fixed set of metadata headers to each call made through the returned CallFactory. newCall
 * opens the call on the given channel and wraps it, so that start merges the stored headers into
 * the call's headers before passing them on.
 */
package unnamed;

public final class HeaderInterceptors {

    public static CallFactory create(Metadata extraHeaders) {
        return new HeaderClientInterceptor(extraHeaders);
    }

    public static final class HeaderClientInterceptor implements CallFactory {

        public final Metadata headers;

        public HeaderClientInterceptor(Metadata extraHeaders) {
            this.headers = ListUtils.checkNotNull(extraHeaders, "extraHeaders");
        }

        @Override
        public <ReqT, RespT> ClientCall<ReqT, RespT> newCall(MethodDescriptor<ReqT, RespT> method, io.grpc.CallOptions callOptions, BaseActivityBase channel) {
            final ClientCall<ReqT, RespT> call =
                    channel
                            .newCall(method, callOptions);
            return new HeaderAttachingCall<>(call);
        }

        public final class HeaderAttachingCall<ReqT, RespT>
                extends ForwardingCall.ConstantDelegatingCall<ReqT, RespT> {

            public HeaderAttachingCall(ClientCall<ReqT, RespT> delegate) {
                super(delegate);
            }

            @Override
            public void start(ClientCall.Listener<RespT> responseListener, Metadata extraHeaders) {
                // Merging comes before super.start, so the delegate starts with the merged headers
                // already in place.
                extraHeaders.merge(headers);
                super.start(responseListener, extraHeaders);
            }
        }
    }
}
