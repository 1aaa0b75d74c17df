/*
 * Holds two int view-id constants, assigned once in a static initializer.
 */
package unnamed;

public final class ViewIds3 {
    public static final int report_drawn;
    public static final int view_tree_on_back_pressed_dispatcher_owner;

    static {
        report_drawn = 2131298339;
        view_tree_on_back_pressed_dispatcher_owner = 2131299581;
    }
}
