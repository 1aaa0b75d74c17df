/*
 * Defines a transport that starts a call with a listener and an executor, and opens a stream for a
 * method, its headers and options.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface ClientTransport extends ItemSource<Object> {
    interface Listener {
        void onRequest(long startTime);

        void onError(Throwable throwable);
    }

    void startCall(Listener p0, Executor p1);

    MoveItemSelectCategoryView newStream(
            MethodDescriptor<?, ?> method, Metadata headers, io.grpc.b callOptions, io.grpc.c[] tracers);
}
