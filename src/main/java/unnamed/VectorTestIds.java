/*
 * Holds the abc_vector_test drawable id, copied from R at class initialization.
 */
package unnamed;

public final class VectorTestIds {

	public static final int abc_vector_test;

	static {
		abc_vector_test = R.drawable.abc_vector_test;
	}
}
