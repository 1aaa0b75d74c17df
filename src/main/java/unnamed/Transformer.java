/*
 * A function from one P1 argument to an R result, typed as a Kotlin Function.
 */
package unnamed;

import kotlin.Function;

public interface Transformer<P1, R> extends Function<R> {

    R invoke(P1 parameter);
}
