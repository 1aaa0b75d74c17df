/*
 * Keeps the reported size from dropping below the last laid-out size. release copies the wrapped
 * manager's z0 and l0 values, j promotes them to lastWidth and lastHeight and sets laidOut, and
 * measure then reports the larger of each spec and that last size. LayoutAnimationRunnable, posted
 * through attachRecyclerView, clears laidOut once item animations end, so later measures follow
 * the specs again.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class ResizableLayoutManager extends RecyclerView.i
        implements NestedRecyclerHost {

    public RecyclerView.o layoutManager;
    public int measuredWidth;
    public int measuredHeight;
    public boolean pendingMeasure;
    public boolean laidOut;
    public Integer lastWidth = null;
    public int layoutWidth = 0;
    public Integer lastHeight = null;
    public int layoutHeight = 0;

    public ResizableLayoutManager(RecyclerView.o layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void release() {
        layoutWidth = layoutManager.z0();
        layoutHeight = layoutManager.l0();
    }

    @Override
    public void j(int first, int second) {
        super.j(first, second);
        laidOut = true;
        lastWidth = layoutWidth;
        lastHeight = layoutHeight;
    }

    @Override
    public void measure(int widthSpec, int heightSpec) {
        if (isLaidOut()) {
            // Example: lastWidth 300 and widthSpec 200 give a measured width of 300; j assigned
            // lastWidth and lastHeight along with laidOut.
            setMeasuredWidth(Math.max(widthSpec, lastWidth));
            setMeasuredHeight(Math.max(heightSpec, lastHeight));
        } else {
            setMeasuredWidth(widthSpec);
            setMeasuredHeight(heightSpec);
        }
    }

    public static boolean setLaidOut(ResizableLayoutManager manager, boolean laidOut) {
        manager.laidOut = laidOut;
        return laidOut;
    }

    public static RecyclerView.o getLayoutManager(ResizableLayoutManager manager) {
        return manager.layoutManager;
    }

    @Override
    public boolean isAttached() {
        return pendingMeasure;
    }

    @Override
    public void attachRecyclerView(
            RecyclerView view) {
        layoutManager.x1(new LayoutAnimationRunnable(this, view));
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        pendingMeasure = enabled;
    }

    @Override
    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public final void setMeasuredWidth(int measuredWidth) {
        this.measuredWidth = measuredWidth;
    }

    @Override
    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public final void setMeasuredHeight(int measuredHeight) {
        this.measuredHeight = measuredHeight;
    }

    public boolean isLaidOut() {
        return laidOut;
    }
}
