/*
 * Generic two-argument function: apply combines a T1 and a T2 into an R.
 */
package unnamed;

public interface PairMapper<T1, T2, R> {
    R apply(T1 t1, T2 t2);
}
