/*
 * Chains two call credentials so their request headers are combined. creds1 runs first with a
 * wrapping applier, and only when it applies headers does the wrapper run creds2 and pass the
 * merged metadata to the caller's applier. The Context that is current when applyRequestMetadata
 * is called is captured and reattached around the creds2 call, so creds2 sees the caller's context
 * wherever creds1 calls back. A failure from either credential goes straight to the original
 * applier's fail, and creds2 is never invoked after creds1 fails.
 */
package unnamed;

import io.grpc.Metadata;
import io.grpc.Status;

import java.util.concurrent.Executor;

public final class CompositeCallCredentials extends CallCredentials {
    public final CallCredentials creds1;
    public final CallCredentials creds2;

    public CompositeCallCredentials(CallCredentials creds1, CallCredentials creds2) {
        this.creds1 = ListUtils.checkNotNull(creds1, "creds1");
        this.creds2 = ListUtils.checkNotNull(creds2, "creds2");
    }

    @Override
    public void applyRequestMetadata(RequestInfo requestInfo, Executor appExecutor, final MetadataApplier applier) {
        // Context.current() is read here, on the calling thread, so the wrapper can restore it
        // later on whatever thread creds1 completes.
        this.creds1.applyRequestMetadata(requestInfo, appExecutor, new WrappingMetadataApplier(requestInfo, appExecutor, applier, Context.current()));
    }

    public final class WrappingMetadataApplier extends MetadataApplier {
        public final RequestInfo requestInfo;
        public final Executor appExecutor;
        public final MetadataApplier delegate;

        public final Context context;

        public WrappingMetadataApplier(RequestInfo requestInfo, Executor appExecutor, MetadataApplier delegate, Context context) {
            this.requestInfo = requestInfo;
            this.appExecutor = appExecutor;
            this.delegate = ListUtils.checkNotNull(delegate, "delegate");
            this.context = ListUtils.checkNotNull(context, "context");
        }

        /**
         * Applies creds2 within the captured Context; the original applier receives the headers of
         * both credentials merged.
         */
        @Override
        public void apply(final Metadata headers) {
            Context previous = context.attach();
            try {
                creds2.applyRequestMetadata(requestInfo, appExecutor, new MetadataApplier() {
                    @Override
                    public void apply(Metadata headers2) {
                        Metadata combined = new Metadata();
                        // Entries from creds1 are merged in before those from creds2, so the
                        // delegate gets both sets of keys in one Metadata.
                        combined.merge(headers);
                        combined.merge(headers2);
                        delegate.apply(combined);
                    }

                    @Override
                    public void fail(Status status) {
                        delegate.fail(status);
                    }
                });
            } finally {
                // Detaching in finally restores the previous context even if creds2 throws
                // synchronously.
                context.detach(previous);
            }
        }

        @Override
        public void fail(Status status) {
            delegate.fail(status);
        }
    }
}
