/*
 * Adapts a callback-driven scheduled task into a BaseFuture that is also a ScheduledFuture. The
 * constructor starts the task through the factory at once, handing it a callback that completes
 * this future with a result or an exception. Cancellation, delay and ordering queries are
 * forwarded to the ScheduledFuture the factory returned.
 */
package unnamed;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ScheduledFutureAdapter<V> extends BaseFuture<V> implements ScheduledFuture<V> {

    /**
     * 调度任务
     */
    public final ScheduledFuture<?> delegate;

    public ScheduledFutureAdapter(FutureFactory<V> futureFactory) {
        // The factory runs inside the constructor, so the callback may fire before delegate is
        // assigned; set and setException only touch the base future state.
        this.delegate = futureFactory.start(new Callback<V>() {
            @Override
            public void set(V result) {
                ScheduledFutureAdapter.this.set(result);
            }

            @Override
            public void onFailure(Throwable t) {
                ScheduledFutureAdapter.this.setException(t);
            }
        });
    }

    /**
     * 获取异步回调结果接口
     */
    public interface Callback<T> {
        void set(T result);

        void onFailure(Throwable t);
    }

    /**
     * 调度异步任务接口
     */
    public interface FutureFactory<T> {
        ScheduledFuture<?> start(Callback<T> callback);
    }

    @Override
    public void cancelDelegate() {
        // Passes on whether this future was cancelled with interruption, so the underlying task is
        // interrupted in the same case.
        delegate.cancel(wasInterrupted());
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return delegate.getDelay(unit);
    }

    @Override
    public int compareTo(Delayed o) {
        // Ordering follows the delegate, so this future sorts by the underlying task's delay.
        return delegate.compareTo(o);
    }
}
