package unnamed;

import android.view.View;

import androidx.core.widget.NestedScrollView;

public class ScrollViewWrapper implements ScrollState {

    public final NestedScrollView scrollView;

    public ScrollViewWrapper(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean isAtBottom() {
        // Also true when the content is too short to scroll at all.
        return !scrollView.canScrollVertically(1);
    }

    @Override
    public boolean isAtTop() {
        // Also true when the content is too short to scroll at all.
        return !scrollView.canScrollVertically(-1);
    }

    @Override
    public View getView() {
        return scrollView;
    }
}
