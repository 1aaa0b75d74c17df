package unnamed;

public abstract class ResultSingle<T> extends Source<T> {
    // Subscribes with a capturing observer and hands back the handle it received
    public final ConnectionHandle blockingGet() {
        ResultObserver observer = new ResultObserver();
        subscribeActual(observer);
        return observer.result;
    }

    public abstract void subscribeActual(Consumer<? super ConnectionHandle> observer);
}
