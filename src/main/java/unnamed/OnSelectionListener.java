/*
 * Callback that reports a string's selection change and position.
 */
package unnamed;

public interface OnSelectionListener {
    boolean onSelectionChanged(String selectedString, int pos, boolean isSelected);
}
