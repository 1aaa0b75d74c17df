/*
 * Adds a nested-layout callback to BaseNestedCallback, carrying the target view, scroll axis,
 * bounds and a consumed array.
 */
package unnamed;

import android.view.View;

public interface NestedScrollCallback extends BaseNestedCallback {

    void onNestedLayout(
            View target,
            int nestedScrollAxis,
            int left,
            int top,
            int right,
            int bottom,
            int[] consumed);
}
