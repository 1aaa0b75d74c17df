/*
 * Shows or hides a BottomBar and stores the request in pendingVisible when bottomBar.D() is false,
 * so that applyPendingVisibility, or restore, can replay it later; when bottomBar.C() is false the
 * request is dropped and nothing is stored.
 */
package unnamed;

import com.roughike.bottombar.BottomBar;

/**
 * Class helper cho hide/show {@link BottomBar}
 */
public class BottomBarVisibilityHelper {
    public BottomBar bottomBar;
    public Boolean pendingVisible;

    public BottomBarVisibilityHelper(BottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    public final void updateVisibility(final boolean isVisible) {
        if (!bottomBar.C()) {
            return;
        }

        if (bottomBar.D()) {
            BottomBarUtils utils = BottomBarUtils.forBar(bottomBar);
            if (utils != null) {
                // The flag is passed inverted, so isVisible true calls setVisible with false.
                utils.setVisible(bottomBar, !isVisible);
            }
        } else {
            // Chưa áp dụng được, lưu lại để xử lý sau
            pendingVisible = isVisible;
        }
    }

    public final void applyPendingVisibility() {
        if (pendingVisible != null) {
            updateVisibility(pendingVisible);
            // Cleared after the replay, so a stored request is replayed only once.
            pendingVisible = null;
        }
    }

    public void restore() {
        applyPendingVisibility();
    }
}
