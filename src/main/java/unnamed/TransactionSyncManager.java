package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Keeps one limit window per label, holding a count and a start timestamp. The state lives in
 * memory and in a file cache.
 */
public class TransactionSyncManager {
    public final ProtoFileCache store;
    public final TimeSource clock;
    /**
     * When this is empty, the next read loads the state from the file cache.
     */
    public Maybe<LimitState> subject = Maybe.empty();

    public static final LimitState EMPTY =
            LimitState.getDefaultInstance();

    public TransactionSyncManager(ProtoFileCache transactionCache, TimeSource clock) {
        this.store = transactionCache;
        this.clock = clock;
    }

    /**
     * Tăng bộ đếm của khóa tương ứng và lưu state mới
     */
    public Completable observeTransactions(DurationRecord duration) {
        // If neither memory nor file has a state, counting starts from the default instance.
        return observeState()
                .defaultIfEmpty(EMPTY)
                .flatMapCompletable(state -> fetchStateFlow(duration, state));
    }

    /**
     * Lấy state hiện tại (đang trong RAM hoặc đọc từ file cache)
     */
    public final Maybe<LimitState> observeState() {
        // The file is read only when subject is empty, and a successful read fills it. Any error
        // empties subject, so the next call reads the file again.
        return subject
                .switchIfEmpty(store.readCacheAsync(LimitState.parser())
                        .doOnSuccess(this::setState)
                )
                .doOnError(this::onError);
    }

    /**
     * Callback khi lỗi xảy ra — clear subject
     */
    private void onError(Throwable throwable) {
        clearState();
    }

    /**
     * Lấy window của khóa (tạo mới nếu đã hết hạn), tăng bộ đếm rồi lưu lại
     */
    private CompletableSource fetchStateFlow(DurationRecord duration, LimitState state) {
        // An expired or missing window is replaced by a new one with count 0 and timestamp now. It
        // is then incremented, so the first hit stores count 1.
        return Observable.just(state.getLimitOrDefault(duration.getLabel(), buildDefaultTimeslot()))
                .filter(s -> isFresh(duration, s))
                .switchIfEmpty(Observable.just(buildDefaultTimeslot()))
                .map(s -> buildNewState(state, duration, s))
                .flatMapCompletable(this::saveAndSync);
    }

    /**
     * Kiểm tra window còn mới trong vòng duration hay không
     */
    private boolean isFresh(DurationRecord duration, LimitWindow window) {
        return !isExpired(window,duration);
    }

    /**
     * Tạo state mới chỉ update window (đã tăng bộ đếm) của key tương ứng
     */
    public static LimitState buildNewState(LimitState currentState,DurationRecord duration, LimitWindow newWindow) {
        return LimitState.newBuilder(currentState)
                .putLimit(duration.getLabel(), nextWindow(newWindow))
                .build();
    }

    /**
     * Tăng bộ đếm của window lên 1
     */
    public static LimitWindow nextWindow(LimitWindow current) {
        return LimitWindow.newBuilder(current)
                .clearCount()
                .setCount(current.getCount() + 1)
                .build();
    }

    /**
     * Lưu state mới xuống cache file và cập nhật subject
     */
    private CompletableSource saveAndSync(LimitState newState) {
        // Memory is updated only after the file write completes.
        return store.writeCacheAsync(newState)
                .doOnComplete(() -> onSynced(newState));
    }

    /**
     * Cập nhật state trong RAM sau khi save xong
     */
    private void onSynced(LimitState state) {
        setState(state);
    }

    public final void clearState() {
        subject = Maybe.empty();
    }

    public final boolean isExpired(LimitWindow current,DurationRecord duration) {
        // Uses strictly greater. With timestamp 1,000 and duration 500, the window is still fresh
        // at 1,500 and expired at 1,501.
        return clock.now() - current.getTimestamp() > duration.getEndMillis();
    }

    public final void setState(LimitState value) {
        subject = Maybe.just(value);
    }

    public final LimitWindow buildDefaultTimeslot() {
        return LimitWindow.newBuilder()
                .setCount(0)
                .setTimestamp(clock.now())
                .build();
    }


    /**
     * Trả về true nếu window của khóa chưa hết hạn và bộ đếm đã đạt giới hạn
     */
    public Single<Boolean> sync(DurationRecord duration) {
        // filter keeps windows that are expired or under the limit, so isEmpty is true only when
        // the window is fresh and at its limit. A label with no window gets count 0, so this
        // returns false unless the limit is 0 or less.
        return observeState()
                .switchIfEmpty(Maybe.just(LimitState.getDefaultInstance()))
                .map(s -> buildWindow(duration , s))
                .filter(s -> needsRefresh(duration,s))
                .isEmpty();
    }

    /**
     * Lấy window của khóa trong state, hoặc window mặc định nếu state chưa có khóa đó
     */
    private LimitWindow buildWindow(DurationRecord duration, LimitState state) {
        return state.getLimitOrDefault(duration.getLabel(), buildDefaultTimeslot());
    }

    /**
     * Window đã hết hạn hoặc bộ đếm chưa đạt giới hạn
     */
    private boolean needsRefresh(DurationRecord duration,LimitWindow current) {
        return isExpired(current, duration) || current.getCount() < duration.getStartMillis();
    }
}
