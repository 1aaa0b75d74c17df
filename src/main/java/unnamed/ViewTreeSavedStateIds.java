/*
 * Holds one view id constant, assigned in the static initializer.
 */
package unnamed;

public final class ViewTreeSavedStateIds {
    public static final int view_tree_saved_state_registry_owner;

    static {
        view_tree_saved_state_registry_owner = 2131299582;
    }
}
