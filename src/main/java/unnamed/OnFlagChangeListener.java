/*
 * Callback with one method that receives a flag's new boolean state.
 */
package unnamed;

public interface OnFlagChangeListener {
    void onFlagChanged(boolean isEnabled);
}
