/*
 * Wraps a suspendable emitting block in a BlockFlow and returns it as an AsyncFlow.
 */
package unnamed;

public final class FlowBuilders {

    public static final <T> AsyncFlow<T> buildFlow(TwoArgFunction<? super FlowEmitter<? super T>, ? super CoroutineContinuation<? super UnitValue>, ? extends Object> block) {
        return new BlockFlow<>(block);
    }
}
