/*
 * Names or1 with its second type argument fixed to tk4.
 */
package unnamed;

public interface TypedStepContract<T> extends or1<T, tk4> {
}
