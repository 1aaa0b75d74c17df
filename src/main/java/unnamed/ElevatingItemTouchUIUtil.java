/*
 * Lifts a dragged RecyclerView item above its siblings while a touch gesture moves it. While the
 * gesture is active, onDraw raises the view's elevation one unit above the highest other child and
 * saves the old elevation in a view tag. clearView later puts that elevation back and resets the
 * translation. The tag also acts as a flag, so the sibling scan runs once per drag and not on
 * every frame.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ElevatingItemTouchUIUtil implements ItemTouchUIUtil {

    /**
     * Holds no per-view state of its own, so one shared instance serves every RecyclerView;
     * per-drag data lives in the view's tag.
     */
    public static final ItemTouchUIUtil INSTANCE = new ElevatingItemTouchUIUtil();

    /**
     * Nothing is needed on selection, because the elevation is raised on the first active draw.
     */
    @Override
    public void onSelected(View view) {
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (isCurrentlyActive) {
            int elevationTag = ResourceIds.item_touch_helper_previous_elevation;
            // A null tag means this drag has not raised the view yet; later frames skip the scan
            // and keep the first saved value.
            if (view.getTag(elevationTag) == null) {
                // remember the original elevation so clearView can restore it
                Float originalElevation = ViewCompatUtil.getElevation(view);
                float maxElevation = findMaxElevation(recyclerView, view);
                // Example: if the siblings sit at elevations 2 and 5, the dragged view gets 6 and
                // draws on top.
                ViewCompatUtil.setElevation(view, maxElevation + 1.0F);
                view.setTag(elevationTag, originalElevation);
            }
        }

        // Translation is applied on every frame, active or not, so a settling animation after
        // release still moves the view.
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    }

    /**
     * Returns the largest elevation among the children other than itemView, or 0 when there are
     * none; because the search starts at 0, negative sibling elevations never give a result below
     * 0.
     */
    public static float findMaxElevation(RecyclerView recyclerView, View itemView) {
        int childCount = recyclerView.getChildCount();
        float max = 0.0F;

        for(int i = 0; i < childCount; ++i) {
            View child = recyclerView.getChildAt(i);
            if (child != itemView) {
                float elevation = ViewCompatUtil.getElevation(child);
                if (elevation > max) {
                    max = elevation;
                }
            }
        }

        return max;
    }

    @Override
    public void clearView(View view) {
        int elevationTag = ResourceIds.item_touch_helper_previous_elevation;
        Object tag = view.getTag(elevationTag);
        // The instanceof check skips restoring when no elevation was saved, for example on a view
        // that was never actively dragged.
        if (tag instanceof Float) {
            ViewCompatUtil.setElevation(view, (Float)tag);
        }

        // Removing the tag lets the next drag save a fresh original elevation.
        view.setTag(elevationTag, (Object)null);
        view.setTranslationX(0.0F);
        view.setTranslationY(0.0F);
    }
}
