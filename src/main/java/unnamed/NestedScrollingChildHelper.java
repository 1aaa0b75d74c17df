/*
 * Runs the child side of nested scrolling for one view. It finds an ancestor that accepts a nested
 * scroll and keeps it separately for touch input (type 0) and non-touch input (type 1).
 * Pre-scroll, scroll, pre-fling and fling events then go to that parent through
 * ViewParentNestedScroll. A scroll must begin with startNestedScroll or startNestedScrollForType
 * so that a parent is recorded. Dispatch calls made with no recorded parent, or while nested
 * scrolling is off, return false and send nothing. The offsetInWindow arrays report how far the
 * view moved in the window while the parent reacted.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

public class NestedScrollingChildHelper {
    /**
     * The accepting parent for type 1, and null when no nested scroll of that type is running.
     */
    public ViewParent parentForNonTouch;
    /**
     * The accepting parent for type 0, and null when no nested scroll of that type is running.
     */
    public ViewParent parentForTouch;
    public boolean nestedScrollingEnabled;
    public final View view;
    /**
     * Scratch array shared by all calls made without a consumed array; its contents are only
     * meaningful until the next dispatch.
     */
    public int[] tempNestedScrollConsumed;

    public NestedScrollingChildHelper(View view) {
        this.view = view;
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        ViewParent parentForTouch;
        // Flings always go to the touch parent, whichever type started the scroll.
        if (isNestedScrollingEnabled() && (parentForTouch = getParentForType(0)) != null) {
            return ViewParentNestedScroll.onNestedFling(parentForTouch, this.view, velocityX, velocityY, consumed);
        }
        return false;
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        ViewParent parentForTouch;
        if (isNestedScrollingEnabled() && (parentForTouch = getParentForType(0)) != null) {
            return ViewParentNestedScroll.onNestedPreFling(parentForTouch, this.view, velocityX, velocityY);
        }
        return false;
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        int consumedY;
        int consumedX;
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getParentForType(type);
            if (parent == null) {
                return false;
            }
            // With no movement nothing is sent to the parent, the offset is reset to 0 and the
            // result is false.
            if (dx != 0 || dy != 0) {
                // The window position is read before the parent acts and again after, and the
                // difference is the shift. For example, a y of 300 before and 260 after reports
                // -40.
                if (offsetInWindow != null) {
                    this.view.getLocationInWindow(offsetInWindow);
                    consumedX = offsetInWindow[0];
                    consumedY = offsetInWindow[1];
                } else {
                    consumedX = 0;
                    consumedY = 0;
                }
                if (consumed == null) {
                    consumed = getTempNestedScrollConsumed();
                }
                // Zeroed first so the array holds only what the parent takes; the result is true
                // if the parent took any part in either axis.
                consumed[0] = 0;
                consumed[1] = 0;
                ViewParentNestedScroll.onNestedPreScroll(parent, this.view, dx, dy, consumed, type);
                if (offsetInWindow != null) {
                    this.view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] = offsetInWindow[0] - consumedX;
                    offsetInWindow[1] = offsetInWindow[1] - consumedY;
                }
                return (consumed[0] == 0 && consumed[1] == 0) ? false : true;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
                return false;
            } else {
                return false;
            }
        }
        return false;
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0);
    }

    public final boolean dispatchNestedScrollInternal(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        int offsetX;
        int offsetY;
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getParentForType(type);
            if (parent == null) {
                return false;
            }
            // Unlike pre-scroll, this returns true whenever anything was sent, regardless of how
            // much the parent consumed.
            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
                if (offsetInWindow != null) {
                    this.view.getLocationInWindow(offsetInWindow);
                    offsetX = offsetInWindow[0];
                    offsetY = offsetInWindow[1];
                } else {
                    offsetX = 0;
                    offsetY = 0;
                }
                // Only the scratch array is zeroed; an array passed in by the caller reaches the
                // parent with whatever values it already holds.
                if (consumed == null) {
                    consumed = getTempNestedScrollConsumed();
                    consumed[0] = 0;
                    consumed[1] = 0;
                }
                ViewParentNestedScroll.onNestedScroll(parent, this.view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
                if (offsetInWindow != null) {
                    this.view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] = offsetInWindow[0] - offsetX;
                    offsetInWindow[1] = offsetInWindow[1] - offsetY;
                }
                return true;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
                return false;
            } else {
                return false;
            }
        }
        return false;
    }

    public final ViewParent getParentForType(int type) {
        // Types other than 0 and 1 have no parent slot, so they always get null.
        if (type != 0) {
            if (type != 1) {
                return null;
            }
            return this.parentForNonTouch;
        }
        return this.parentForTouch;
    }

    public final int[] getTempNestedScrollConsumed() {
        if (this.tempNestedScrollConsumed == null) {
            this.tempNestedScrollConsumed = new int[2];
        }
        return this.tempNestedScrollConsumed;
    }

    public boolean isNestedScrollingEnabled() {
        return this.nestedScrollingEnabled;
    }

    public final void setParentForType(int type, ViewParent parent) {
        // A type other than 0 or 1 is ignored and nothing is stored.
        if (type != 0) {
            if (type == 1) {
                this.parentForNonTouch = parent;
                return;
            }
            return;
        }
        this.parentForTouch = parent;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        // If nested scrolling was on, any running nested scroll is stopped before the flag
        // changes, even when it is being switched on again.
        if (this.nestedScrollingEnabled) {
            ViewCompatUtil.stopNestedScroll(this.view);
        }
        this.nestedScrollingEnabled = enabled;
    }

    public boolean startNestedScroll(int axes) {
        return startNestedScrollForType(axes, 0);
    }

    public boolean startNestedScrollForType(int axes, int type) {
        // An already recorded parent for this type counts as success without searching again.
        if (hasNestedScrollingParentForType(type)) {
            return true;
        }
        if (isNestedScrollingEnabled()) {
            // Walks up the ancestors. view tracks the direct child of the current ancestor on the
            // path down to this view, and it is passed alongside this.view as the target. The
            // first ancestor that accepts is recorded for the type and then told it was accepted.
            ViewParent child = this.view.getParent();
            View view = this.view;
            while (child != null) {
                if (ViewParentNestedScroll.onStartNestedScroll(child, view, this.view, axes, type)) {
                    setParentForType(type, child);
                    ViewParentNestedScroll.onNestedScrollAccepted(child, view, this.view, axes, type);
                    return true;
                }
                // Only ancestors that are Views become the next child on the path.
                if (child instanceof View) {
                    view = (View) child;
                }
                child = child.getParent();
            }
            return false;
        }
        return false;
    }

    public void stopNestedScroll() {
        stopNestedScrollForType(0);
    }

    public void stopNestedScrollForType(int type) {
        ViewParent parent = getParentForType(type);
        if (parent != null) {
            ViewParentNestedScroll.onStopNestedScroll(parent, this.view, type);
            // Cleared after notifying the parent, so a later start searches the ancestors again.
            setParentForType(type, null);
        }
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        // Uses the touch type and no consumed array, so the shared scratch array is used.
        return dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0, null);
    }

    public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParentForType(0);
    }

    public boolean hasNestedScrollingParentForType(int type) {
        return getParentForType(type) != null;
    }

    public void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
    }
}
