/*
 * Linear layout manager that, when zoomEnabled is set and the orientation is horizontal, shrinks
 * each visible child by how far its centre lies from the RecyclerView's centre. Scaling is
 * recomputed after every horizontal scroll. onLayoutChildren triggers a zero-distance scroll, so
 * the scaling is also applied after each layout pass.
 */
package v2.mvp.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterZoomLayoutManager extends LinearLayoutManager {

    public boolean zoomEnabled;

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int orientation = getOrientation();
        if (zoomEnabled && orientation == HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);

            // Scale falls linearly from 1 at the centre to 0.85 at 90% of half the width, and
            // stays at 0.85 beyond that distance. For a width of 1000, midPoint is 500 and d1 is
            // 450, so a child centred at 725 has d 225 and gets scale 1 - 0.15 * 0.5 = 0.925.
            float midPoint = getWidth() / 2f;
            float d0 = 0f;
            float d1 = midPoint * 0.90f;//mShrinkDistance
            float s0 = 1f;
            float s1 = 0.85f;//mShrinkAmount
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidPoint = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
                float d = Math.min(d1, Math.abs(midPoint - childMidPoint));
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        } else {
            // With zoom off or a vertical orientation, the default scrolling applies without scaling.
            return super.scrollHorizontallyBy(dx, recycler, state);
        }
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scrollHorizontallyBy(0, recycler, state);
    }

    protected CenterZoomLayoutManager() {
        // Passes a null context to LinearLayoutManager, whose default orientation is vertical, so
        // zooming applies only once the orientation is set to horizontal.
        super(null);
    }

}
