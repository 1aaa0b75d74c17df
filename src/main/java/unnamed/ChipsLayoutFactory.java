/*
 * Declares what a chips-style RecyclerView layout must supply: row and child counts, the first
 * visible row, filling a row from its start or its end with a direction multiplier, an anchor view
 * built from an anchor state, the RTL flag, start and end padding, whether horizontal scrolling is
 * possible, and the scroll offset.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.anchor.AnchorViewState;

public interface ChipsLayoutFactory {

    int getRowCount(RecyclerView.State state);

    boolean canFillRow(RecyclerView.Recycler recycler, RecyclerView.State state);

    int fillRowFromStart(int layoutDirectionMultiplier, RecyclerView.Recycler recycler, RecyclerView.State state);

    int fillRowFromEnd(int layoutDirectionMultiplier, RecyclerView.Recycler recycler, RecyclerView.State state);

    int getChildCount(RecyclerView.State state);

    int getFirstVisibleRow(RecyclerView.State state);

    RecyclerView.x createAnchorView(Context context, int childWidth, int childHeight, AnchorViewState viewProviderState);

    boolean isLayoutRtl();

    int getPaddingStart(RecyclerView.State state);

    int getPaddingEnd(RecyclerView.State state);

    boolean canScrollHorizontally();

    int getScrollOffset(RecyclerView.State state);

}
