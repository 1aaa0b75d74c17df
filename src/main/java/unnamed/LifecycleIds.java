/*
 * Holds one int constant, assigned in a static initializer block.
 */
package unnamed;

public final class LifecycleIds {
	public static final int view_tree_lifecycle_owner;

	static {
		view_tree_lifecycle_owner = 2131299580;
	}

}
