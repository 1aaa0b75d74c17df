/*
 * Checks that the collector is still active, then collects the flow into it, returning the
 * suspended marker if collection suspended and the unit value otherwise.
 */
package unnamed;

public final class FlowCollectKt {
    public static final <T> Object collectChecked(ContinuationEmitter<? super T> collector,
                                                  Flow<? extends T> flow,
                                                  Continuation<? super UnitValue> $completion) {
        FlowEmitters.ensureActive(collector);
        Object result = flow.collect(collector, $completion);
        return result == CoroutineSingletons2.getCoroutineSuspended() ? result : UnitValue.INSTANCE;
    }
}
