/*
 * Decides whether the children currently laid out by a LinearLayoutManager should be animated.
 * isContiguous measures each child's start and end along the manager's orientation, margins
 * included, sorts these spans and checks that they touch end to end. hasChangingChild walks each
 * child's view subtree through isLayoutChanging, looking for a running LayoutTransition.
 * shouldAnimateItems combines the two checks.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Arrays;
import java.util.Comparator;

public final class LayoutChecker {

    /**
     * Zero-margin fallback for children whose layout params carry no margins, so every span can be
     * computed the same way.
     */
    public static final ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(-1, -1);

    static {
        margins.setMargins(0, 0, 0, 0);
    }

    public LinearLayoutManager layoutManager;

    public LayoutChecker(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Depth-first search that stops at the first ViewGroup whose transition reports a layout
     * change. Plain views, and groups with no transition anywhere below them, yield false.
     */
    public static boolean isLayoutChanging(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            LayoutTransition transition = group.getLayoutTransition();
            if (transition != null && transition.isChangingLayout()) {
                return true;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                if (isLayoutChanging(group.getChildAt(i)))
                    return true;
            }
        }
        return false;
    }

    public final boolean isContiguous() {
        int count = layoutManager.getChildCount();
        if (count == 0)
            return true;

        boolean mHorizontal = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;

        // Each row holds one child's start and end on the scrolling axis, in layout order before
        // sorting.
        int[][] spans = new int[count][2];

        for (int i = 0; i < count; i++) {
            View child = layoutManager.getChildAt(i);
            if (child == null) {
                throw new IllegalStateException("null view contained in the view hierarchy");
            }
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            ViewGroup.MarginLayoutParams params = layoutParams instanceof ViewGroup.MarginLayoutParams
                    ? (ViewGroup.MarginLayoutParams) layoutParams
                    : margins;

            spans[i][0] = mHorizontal ? child.getLeft() - params.leftMargin : child.getTop() - params.topMargin;
            spans[i][1] = mHorizontal ? child.getRight() + params.rightMargin : child.getBottom() + params.bottomMargin;
        }

        Arrays.sort(spans, new Comparator<int[]>() {
            @Override
            public int compare(int[] lhs, int[] rhs) {
                return lhs[0] - rhs[0];
            }
        });

        // Neighbouring spans must meet exactly. For example, [0,100] then [100,250] passes, while
        // a gap such as [0,100] then [110,250], or any overlap, returns false.
        for (int i = 1; i < count; i++) {
            if (spans[i - 1][1] != spans[i][0])
                return false;
        }

        // The size compared against is the first sorted span's length, not the parent's size. For
        // [0,100],[100,250], targetSize is 100: the start 0 is at most 0 and the end 250 is at
        // least 100, so the result is true.
        int targetSize = spans[0][1] - spans[0][0];
        return spans[0][0] <= 0 && spans[count - 1][1] >= targetSize;
    }

    public final boolean hasChangingChild() {
        int count = layoutManager.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = layoutManager.getChildAt(i);

            if (isLayoutChanging(child))
                return true;
        }
        return false;
    }

    /**
     * Returns true when the children are not contiguous (or there is at most one child)
     * and some child has a running layout transition.
     *
     * @return boolean
     */
    public boolean shouldAnimateItems() {
        // With no children, isContiguous returns true but the count is at most one, so
        // hasChangingChild runs, finds nothing to loop over, and returns false.
        return !isContiguous() || layoutManager.getChildCount() <= 1
                ? hasChangingChild()
                : false;
    }
}
