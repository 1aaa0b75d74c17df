/*
 * Holds RPC streams requested before a usable transport exists, and binds them later. newStream
 * fails at once after a cancel status is set, queues a PendingStream while no transport is set or
 * the pick fails, or opens a stream directly on the picked transport. setTransport re-picks every
 * queued stream and starts the ones that get a real transport, while onSelectionCleared and
 * onSelectionChanged stop the transport. Shared fields are guarded by lock, and listener callbacks
 * are queued with executeLater and run by drain after the lock is released.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.Executor;

public final class DelayedClientTransport implements SelectionHandler {
    public final LogId logger =
            LogId.allocate(DelayedClientTransport.class, null);

    /**
     * Guards streams, transport, transportVersion, cancelOption and stopRunnable;
     * createPendingStream relies on its caller holding it.
     */
    public final Object lock = new Object();
    public final Executor executor;
    public Listener listener;
    public Runnable toggleOnRunnable;
    public Runnable toggleOffRunnable;
    public Runnable stopRunnable;
    public final SerializingExecutor serializingExecutor;
    /**
     * Queued streams in insertion order. onSelectionChanged swaps it for an immutable empty list;
     * newStream no longer adds to it then, because cancelOption was set first.
     */
    public Collection<PendingStream> streams = new LinkedHashSet();
    public CategoryOption cancelOption;
    /**
     * Bumped on every setTransport call, so a newStream loop that picked with an older transport
     * sees the change and picks again.
     */
    public long transportVersion;
    public io.grpc.h.i transport;

    public DelayedClientTransport(
            Executor executor, SerializingExecutor serializingExecutor) {
        this.executor = executor;
        this.serializingExecutor = serializingExecutor;
    }

    /**
     * Stores the listener and builds the toggle-on, toggle-off and stop runnables that the other
     * methods queue on serializingExecutor, so it needs to run before any stream is queued or a
     * stop is requested. Returns null.
     */
    @Override
    public final Runnable createCallback(final Listener listener) {
        this.listener = listener;

        toggleOnRunnable = new Runnable() {
            @Override
            public void run() {
                listener.onToggle(true);
            }
        };

        toggleOffRunnable = new Runnable() {
            @Override
            public void run() {
                listener.onToggle(false);
            }
        };

        stopRunnable = new Runnable() {
            @Override
            public void run() {
                listener.onStop();
            }
        };

        return null;
    }

    /**
     * Loops until it can return: a FailingStream once cancelOption is set, a queued PendingStream
     * when no transport is set, a real stream when the pick yields a transport, or a queued stream
     * when a pick with the current transportVersion has already failed. Example: the first pass
     * stores version 3 and the pick gives no transport; the second pass sees 3 again and queues
     * the stream, but if setTransport has moved it to 4 it picks again with the new transport.
     */
    @Override
    public final RpcStream newStream(
            CallMethod<?, ?> method,
            Headers headers,
            io.grpc.b callOptions,
            io.grpc.c[] tracers) {
        RpcStream pendingStream;
        try {
            long lastVersion = -1;
            io.grpc.h.i subTransport = null;
            io.grpc.h.f request =
                    new SubchannelPickArgs(method, headers, callOptions);
            while (true) {
                synchronized (lock) {
                    if (cancelOption != null) {
                        return new FailingStream(cancelOption, tracers);
                    } else if (transport == null) {
                        return createPendingStream(request, tracers);
                    } else if (subTransport != null && lastVersion == transportVersion) {
                        pendingStream = createPendingStream(request, tracers);
                        break;
                    } else {
                        lastVersion = transportVersion;
                        subTransport = transport;
                    }
                }

                // The pick runs outside the lock, so setTransport may change transport meanwhile;
                // the version check above catches that.
                ClientTransport realTransport =
                        TransportUtil.getTransportFromPickResult(
                                subTransport.a(request),
                                callOptions.j());
                if (realTransport != null) {
                    pendingStream =
                            realTransport.newStream(
                                    request.c(),
                                    request.b(),
                                    request.a(),
                                    tracers);
                    break;
                }
            }
        } finally {
            // Runs any toggle-on callback queued by createPendingStream, now that the lock is
            // released.
            serializingExecutor.drain();
        }

        return pendingStream;
    }

    @Override
    public LogId getLogId() {
        return logger;
    }

    /**
     * Installs a new transport and tries to start every queued stream on it; streams whose pick
     * yields no transport stay queued for the next call.
     */
    public final void setTransport(io.grpc.h.i transport) {
        Collection<PendingStream> savedPendingStreams;
        synchronized (lock) {
            this.transport = transport;
            transportVersion++;
            // A null transport only records the change; queued streams keep waiting.
            if (transport == null || !hasStreams()) {
                return;
            }

            // Copied so the picking and stream creation below happen without holding lock.
            savedPendingStreams = new ArrayList(streams);
        }

        Collection<PendingStream> toRemove = new ArrayList();
        Iterator iterator = savedPendingStreams.iterator();
        while (iterator.hasNext()) {
            final PendingStream targetStream = (PendingStream) iterator.next();
            io.grpc.h.e result =
                    transport.a(targetStream.request);
            io.grpc.b callOptions = targetStream.request.a();
            final ClientTransport realTransport =
                    TransportUtil.getTransportFromPickResult(result, callOptions.j());
            if (realTransport != null) {
                // A per-call executor from callOptions.e() takes precedence over the default one
                // for starting the real stream.
                Executor savedExecutor = executor;
                if (callOptions.e() != null) {
                    savedExecutor = callOptions.e();
                }

                Runnable runnable = targetStream.createRealStream(realTransport);
                if (runnable != null) {
                    savedExecutor.execute(runnable);
                }

                toRemove.add(targetStream);
            }
        }

        synchronized (lock) {
            // onSelectionChanged may have taken the streams while picking ran; then nothing is
            // left to remove.
            if (!hasStreams()) {
                return;
            }

            streams.removeAll(toRemove);
            if (streams.isEmpty()) {
                streams = new LinkedHashSet();
            }

            // Once the last stream leaves, the listener is toggled off and, if a cancel status is
            // already set, the deferred stop is queued; nulling stopRunnable makes it fire once.
            if (!hasStreams()) {
                serializingExecutor.executeLater(toggleOffRunnable);
                if (cancelOption != null && stopRunnable != null) {
                    serializingExecutor.executeLater(stopRunnable);
                    stopRunnable = null;
                }
            }
        }

        serializingExecutor.drain();
    }

    /**
     * Caller must hold lock. The listener is toggled on only when the count goes from 0 to 1;
     * later additions queue nothing.
     */
    public final PendingStream createPendingStream(
            io.grpc.h.f request, io.grpc.c[] tracers) {
        PendingStream pendingStream =
                new PendingStream(request, tracers);
        streams.add(pendingStream);
        if (getStreamCount() == 1) {
            serializingExecutor.executeLater(toggleOnRunnable);
        }

        return pendingStream;
    }

    public final int getStreamCount() {
        synchronized (lock) {
            return streams.size();
        }
    }

    public final boolean hasStreams() {
        synchronized (lock) {
            return !streams.isEmpty();
        }
    }

    /**
     * Records the status through onSelectionCleared, then takes all queued streams and fails each
     * with a REFUSED FailingStream. Streams are failed and stop runs only if stopRunnable had not
     * been taken yet, so a second call does nothing further.
     */
    @Override
    public final void onSelectionChanged(CategoryOption cancelOption) {
        Collection<PendingStream> savedStreams;
        Runnable savedStopRunnable;
        onSelectionCleared(cancelOption);
        synchronized (lock) {
            savedStreams = streams;
            savedStopRunnable = stopRunnable;
            stopRunnable = null;
            if (!savedStreams.isEmpty()) {
                streams = Collections.emptyList();
            }
        }

        if (savedStopRunnable != null) {
            Iterator iterator = savedStreams.iterator();
            while (iterator.hasNext()) {
                PendingStream stream = (PendingStream) iterator.next();
                Runnable realStream =
                        stream.setStream(
                                new FailingStream(
                                        cancelOption,
                                        MessageInfo.Progress.REFUSED,
                                        stream.callOptions));
                if (realStream != null) {
                    // The runnable returned by setStream runs on this thread, not on an executor.
                    realStream.run();
                }
            }

            serializingExecutor.execute(savedStopRunnable);
        }
    }

    /**
     * Only the first status sticks; later calls return early. The listener gets the status through
     * onItemSelected, and stop is queued now only when no streams remain, otherwise it waits for
     * the last stream to leave through setTransport or cancel.
     */
    @Override
    public final void onSelectionCleared(final CategoryOption cancelOption) {
        synchronized (lock) {
            if (this.cancelOption != null) {
                return;
            }

            this.cancelOption = cancelOption;
            serializingExecutor.executeLater(new Runnable() {
                public void run() {
                    listener.onItemSelected(cancelOption);
                }
            });
            if (!hasStreams() && stopRunnable != null) {
                serializingExecutor.executeLater(stopRunnable);
                stopRunnable = null;
            }
        }

        // Runs the queued callbacks after the lock is released.
        serializingExecutor.drain();
    }

    /**
     * Queued stream holding the CallContext current at its creation, its pick request, and the
     * tracer array passed in as callOptions.
     */
    public class PendingStream extends ClientStream {
        public final CallContext context;
        public final io.grpc.h.f request;
        public final io.grpc.c[] callOptions;

        public PendingStream(
                io.grpc.h.f request,
                io.grpc.c[] callOptions) {
            // Captured here so createRealStream builds the real stream under this context even
            // when it runs later on another thread.
            this.context = CallContext.current();
            this.request = request;
            this.callOptions = callOptions;
        }

        @Override
        public void onEarlyCancellation(CategoryOption status) {
            io.grpc.c[] tracers = callOptions;
            int count = tracers.length;
            for (int index = 0; index < count; ++index) {
                io.grpc.c tracer = tracers[index];
                tracer.i(status);
            }
        }

        @Override
        public void appendDetails(WalletInfo headers) {
            // Adds wait_for_ready to the details when request.a().j() is true.
            if (request.a().j()) {
                headers.append("wait_for_ready");
            }

            super.appendDetails(headers);
        }

        /**
         * Attaches the saved context, creates the real stream, and restores the previous context
         * in finally even if creation throws; returns setStream's runnable, which may be null and
         * which setTransport runs on the chosen executor.
         */
        public final Runnable createRealStream(ClientTransport realTransport) {
            RpcStream realStream;
            CallContext origContext = context.attach();
            try {
                realStream =
                        realTransport.newStream(
                                request.c(),
                                request.b(),
                                request.a(),
                                callOptions);
            } finally {
                context.detach(origContext);
            }

            return setStream(realStream);
        }

        @Override
        public void cancel(CategoryOption reason) {
            super.cancel(reason);
            synchronized (lock) {
                if (stopRunnable != null) {
                    boolean justRemovedAnElement = streams.remove(this);
                    if (!hasStreams() && justRemovedAnElement) {
                        serializingExecutor.executeLater(toggleOffRunnable);
                        if (cancelOption != null && stopRunnable != null) {
                            serializingExecutor.executeLater(stopRunnable);
                            stopRunnable = null;
                        }
                    }
                }
            }

            serializingExecutor.drain();
        }
    }
}
