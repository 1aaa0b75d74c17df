package unnamed;

/**
 * Single-method test on an untyped Object.
 */
public interface ObjectPredicate {
	/**
	 * The defined boolean predicate.
	 * 
	 * @param object
	 *            is the object to test.
	 * @return true or false based upon the caller's implementation.
	 */
	boolean test(Object object);
}
