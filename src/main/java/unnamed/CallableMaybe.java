/*
 * Wraps a Callable as a source that, on each subscription, runs it once and reports a value as
 * success, null as completion and a thrown error as an error; call() runs the callable directly
 * without any observer.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableMaybe<T> extends BaseMaybe<T> implements Callable<T> {

    public final Callable<? extends T> callable;

    public CallableMaybe(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public void subscribeActual(SingleObserver2<? super T> observer) {
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);
        if (!d.isDisposed()) {
            T result;
            try {
                result = callable.call();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // A failure after disposal goes to the global plugin handler instead, so it is not
                // silently dropped.
                if (!d.isDisposed()) {
                    observer.onError(ex);
                } else {
                    RxJavaPlugins.onError(ex);
                }
                return;
            }
            if (!d.isDisposed()) {
                if (result == null) {
                    observer.onComplete();
                } else {
                    observer.onSuccess(result);
                }
            }
        }
    }

    @Override
    public T call() throws Exception {
        return callable.call();
    }
}
