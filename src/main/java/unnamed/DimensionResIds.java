/*
 * Holds three dimension resource identifiers as constants, each assigned once in a static
 * initializer.
 */
package unnamed;

public final class DimensionResIds {
    public static final int fab_size_mini;
    public static final int fab_size_normal;
    public static final int labels_text_size;

    static {
        fab_size_mini = 2131165406;
        fab_size_normal = 2131165407;
        labels_text_size = 2131165464;
    }
}
