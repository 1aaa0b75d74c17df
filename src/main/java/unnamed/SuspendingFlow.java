/*
 * Flow whose collection runs one stored block with the emitter and continuation. collectSafely
 * passes the suspended marker through so the caller suspends, and otherwise returns
 * UnitValue.INSTANCE whatever the block returned.
 */
package unnamed;

public final class SuspendingFlow<T> extends BaseFlow<T> {
    public final TwoArgFunction<ContinuationEmitter<? super T>, Continuation<? super UnitValue>, Object> block;

    public SuspendingFlow(TwoArgFunction<? super ContinuationEmitter<? super T>, ? super Continuation<? super UnitValue>, ? extends Object> block) {
        // Unchecked cast from the wildcard types to the exact ones invoke is called with.
        this.block = (TwoArgFunction<ContinuationEmitter<? super T>, Continuation<? super UnitValue>, Object>) block;
    }

    @Override
    public Object collectSafely(ContinuationEmitter<? super T> continuationEmitter, Continuation<? super UnitValue> continuation) {
        Object invoke = this.block.invoke(continuationEmitter, continuation);
        return invoke == CoroutineSingletons2.suspendedMarker() ? invoke : UnitValue.INSTANCE;
    }
}
