/*
 * Returns null as whatever T the caller's context infers.
 */
package unnamed;

public final class NullHelper {
	public static <T> T getNull() {
		return null;
	}
}
