/*
 * Adapts a NestedScrollView for the over-scroll decorator: it reports being at the start or end
 * once the view can no longer scroll up or down.
 */
package unnamed;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class ScrollViewWrapper implements IOverScrollDecoratorAdapter {

    public final NestedScrollView scrollView;

    public ScrollViewWrapper(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean isInAbsoluteEnd() {
        // Direction 1 checks downward scrolling, and -1 upward.
        return !scrollView.canScrollVertically(1);
    }

    @Override
    public boolean isInAbsoluteStart() {
        return !scrollView.canScrollVertically(-1);
    }

    @Override
    public View getView() {
        return scrollView;
    }
}
