/*
 * Contract for checkable views that expose their id and report check changes to an internal
 * listener; the self-referencing bound T types that listener with the concrete view class.
 */
package unnamed;

import android.widget.Checkable;

public interface CheckableView<T extends CheckableView<T>> extends Checkable {
    public void setInternalOnCheckedChangeListener(
            OnInternalCheckedChangeListener<T> listener);

    public int getId();

    public interface OnInternalCheckedChangeListener<T2> {
        public void onCheckedChanged(T2 view, boolean isChecked);
    }
}
