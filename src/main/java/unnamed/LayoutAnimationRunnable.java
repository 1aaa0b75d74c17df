/*
 * Finishes a ResizableLayoutManager layout pass, waiting for item animations first when the
 * RecyclerView has an item animator.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class LayoutAnimationRunnable implements Runnable {

    public final ResizableLayoutManager resizableLayoutManager;
    public final RecyclerView recyclerView;

    public LayoutAnimationRunnable(ResizableLayoutManager resizableLayoutManager,
                                   RecyclerView recyclerView) {
        this.resizableLayoutManager = resizableLayoutManager;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        // With an animator, finishing is handed to q wrapped in AnimationEndCallback; without one
        // it happens now.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator()
                    .q(new AnimationEndCallback(this));
        } else {
            finishLayout();
        }
    }

    public final void finishLayout() {
        // Clearing laidOut makes the next measure use the given sizes alone, not the larger of
        // them and the last laid-out size; I1 is then called on the wrapped manager.
        ResizableLayoutManager.setLaidOut(resizableLayoutManager, false);
        ResizableLayoutManager.getLayoutManager(resizableLayoutManager).I1();
    }

    public static void callFinishLayout(LayoutAnimationRunnable runnable) {
        runnable.finishLayout();
    }
}
