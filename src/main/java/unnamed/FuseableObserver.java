/*
 * Base for stream operators that sit between an upstream source and a downstream observer. It also
 * hands itself to the downstream as a FusionQueue, and delegates clear and isEmpty to the
 * upstream's queue when the upstream provides one. The done flag lets at most one terminal signal
 * reach the downstream; any later error goes to the global handler. Subclasses can hold back or
 * follow up the downstream subscription through canDownstream and afterDownstream.
 */
package unnamed;

public abstract class FuseableObserver<T, R> implements StreamObserver<T>, FusionQueue<R> {
    public boolean done;
    public final StreamObserver<? super R> downstream;
    public FusionQueue<T> queue;
    public int sourceMode;
    public Disposable upstream;

    public void afterDownstream() {
    }

    public boolean canDownstream() {
        return true;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // Subscription goes ahead only when DisposableHelper.validate accepts the current and the
        // new upstream.
        if (DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            // The queue is captured only when the upstream is itself a FusionQueue; otherwise it
            // stays null, and clear and isEmpty rely on a fused upstream.
            if (disposable instanceof FusionQueue) {
                this.queue = (FusionQueue) disposable;
            }
            // When canDownstream returns false, the downstream is not subscribed here and
            // afterDownstream does not run.
            if (canDownstream()) {
                this.downstream.onSubscribe(this);
                afterDownstream();
            }
        }
    }

    public final void failWith(Throwable th) {
        // Fatal errors are rethrown at once. Any other error disposes the upstream first and then
        // passes through onError, so the done rule still applies.
        FatalErrors.throwIfFatal(th);
        this.upstream.dispose();
        onError(th);
    }

    @Override
    public void onComplete() {
        if (this.done) {
            return;
        }
        this.done = true;
        this.downstream.onComplete();
    }

    @Override
    public void onError(Throwable th) {
        // An error that arrives after termination cannot go downstream, so it is reported globally
        // instead.
        if (this.done) {
            GlobalErrorHandler.report(th);
            return;
        }
        this.done = true;
        this.downstream.onError(th);
    }

    public FuseableObserver(StreamObserver<? super R> observer) {
        this.downstream = observer;
    }

    @Override
    public boolean isDisposed() {
        return this.upstream.isDisposed();
    }

    @Override
    public void dispose() {
        this.upstream.dispose();
    }

    @Override
    public void clear() {
        this.queue.clear();
    }

    @Override
    public boolean isEmpty() {
        return this.queue.isEmpty();
    }

    @Override
    public final boolean offer(R r) {
        // The downstream only drains this queue; offering items into it is outside the contract.
        throw new UnsupportedOperationException("Should not be called!");
    }
}
