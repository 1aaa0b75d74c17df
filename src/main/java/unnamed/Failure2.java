/*
 * Abstract type whose subclasses supply the Throwable that getError returns.
 */
package unnamed;

public abstract class Failure2 {
	public abstract Throwable getError();
}
