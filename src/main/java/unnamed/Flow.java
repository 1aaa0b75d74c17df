/*
 * Source of T values delivered to a collector through a continuation-based collect.
 */
package unnamed;

public interface Flow<T> {
    Object collect(ContinuationEmitter<? super T> collector, Continuation<? super UnitValue> completion);
}
