/*
 * Callback that receives a position and the new checked state for it.
 */
package unnamed;

public interface OnCheckChangedListener {
    void onCheckedChanged(int pos, boolean isChecked);
}
