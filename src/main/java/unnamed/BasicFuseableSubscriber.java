package unnamed;

/**
 * Abstract Fuseable Subscriber để tái sử dụng
 * Holds và handles the init, crash, và requests
 *
 * <p>Phương thức {@link #offer(Object)} ném ra UnsupportedOperationException.
 *
 * @param <T> the upstream value type
 * @param <R> the downstream value type
 */
public abstract class BasicFuseableSubscriber<T, R> implements FlowSubscriber<T>, QueueSubscription<R> {
    /**
     * Subscriber phía sau
     */
    public final Subscriber<? super R> downstream;
    /**
     * Đối tượng subscription được sử dụng.
     */
    public Subscription subscription;
    /**
     * Kiểu QueueSubscription khi subscription ở dạng Fuseable
     */
    public QueueSubscription<T> queueSubscription;
    /**
     * loại nguồn Fuse mà hàng đợi được chuyển từ đó.
     */
    public int sourceMode;
    /**
     * Đánh dấu nếu subscriber hiện tại đã kết thúc
     */
    public boolean done;

    /**
     * Wraps a downstream subscriber and forwards calls to the upstream subscription; only one
     * upstream subscription is accepted.
     */
    public BasicFuseableSubscriber(Subscriber<? super R> downstream) {
        this.downstream = downstream;
    }

    /**
     * Gọi sau khi downstream đã nhận onSubscribe.
     */
    public void afterDownstream() {

    }

    /**
     * Kiểm tra trước khi gửi onSubscribe xuống downstream.
     *
     * @return true nếu gửi onSubscribe xuống downstream và gọi {@link #afterDownstream()}
     */
    public boolean canFuse() {
        return true;
    }

    /**
     * Gọi khi một lỗi bất ngờ xẩy ra xảy ra
     *
     * @param t the throwable to signal
     */
    public final void fail(Throwable t) {
        // Fatal errors are rethrown at once; otherwise the upstream is cancelled before the error
        // goes downstream.
        Exceptions.throwIfFatal(t);
        subscription.cancel();
        onError(t);
    }

    /**
     * Gọi cho các ngữ cảnh runtime để kích hoạt truyền fusion
     *
     * @param mode the fusion mode to request
     * @return the established mode of fusion
     */
    @SuppressWarnings("unchecked")
    public final int transitiveFusion(int mode) {
        QueueFuseable qs = this.queueSubscription;
        // không fusion khi mode có bit 4
        if (qs != null && (mode & 4) == 0) {
            int m = qs.requestFusion(mode);
            if (m != 0) {
                // sourceMode is recorded only when fusion is granted, because later polling
                // depends on it.
                sourceMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public final void onSubscribe(Subscription s) {
        // Rejects a second subscription, so the fields are set only once.
        if (SubscriptionHelper.validate(subscription, s)) {
            this.subscription = s;
            if (s instanceof QueueSubscription) {
                this.queueSubscription = (QueueSubscription<T>) s;
            }
            // When canFuse returns false, downstream never receives onSubscribe.
            if (canFuse()) {
                downstream.onSubscribe(this);

                afterDownstream();
            }
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        // Errors after the stream has ended go to the global handler, because downstream must
        // receive at most one terminal signal.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }

    @Override
    public void request(long n) {
        subscription.request(n);
    }

    @Override
    public void cancel() {
        subscription.cancel();
    }

    @Override
    public final boolean offer(R value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void clear() {
        // Valid only when upstream was a QueueSubscription; otherwise queueSubscription is null.
        queueSubscription.clear();
    }

    @Override
    public boolean isEmpty() {
        return queueSubscription.isEmpty();
    }
}
