package unnamed;

public interface EventObserver {
    void onSubscribe(Disposable d);

    void onComplete();

    void onError(Throwable e);
}
