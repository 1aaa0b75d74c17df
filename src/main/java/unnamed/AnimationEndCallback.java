/*
 * Callback given to the item animator's q by LayoutAnimationRunnable; when a() is called it
 * finishes that runnable's layout.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class AnimationEndCallback implements RecyclerView.l.a {
    public final LayoutAnimationRunnable layoutAnimationRunnable;

    public AnimationEndCallback(LayoutAnimationRunnable layoutAnimationRunnable) {
        this.layoutAnimationRunnable = layoutAnimationRunnable;
    }

    @Override
    public void a() {
        LayoutAnimationRunnable.callFinishLayout(layoutAnimationRunnable);
    }
}
