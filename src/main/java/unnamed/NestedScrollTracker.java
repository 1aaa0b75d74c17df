package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the nested scroll axes accepted for touch and non-touch scrolling.
 */
public class NestedScrollTracker {
	public int touchAxes;
	public int nonTouchAxes;

	// type 1 is the non-touch scroll type, any other value counts as touch
	public void setAxes(View child, View target, int axes, int type) {
		// The two scroll types are tracked separately, so a non-touch fling does not clear the
		// axes of a touch scroll.
		if (type == 1) {
			this.nonTouchAxes = axes;
			return;
		}
		this.touchAxes = axes;
	}

	public void resetAxes(View target, int type) {
		if (type == 1) {
			this.nonTouchAxes = View.SCROLL_AXIS_NONE;
			return;
		}
		this.touchAxes = View.SCROLL_AXIS_NONE;
	}

	/**
	 * Stores the axes of an accepted touch scroll.
	 *
	 * @param child the child passed to onNestedScrollAccepted
	 * @param target the target passed to onNestedScrollAccepted
	 * @param axes the axes passed to onNestedScrollAccepted
	 */
	public void accept(View child, View target, int axes) {
		setAxes(child, target, axes, 0);
	}

	/**
	 * Clears the axes of the touch scroll.
	 *
	 * @param target the target view passed to onStopNestedScroll
	 */
	public void stop(View target) {
		resetAxes(target, 0);
	}

	/**
	 * Returns the last axes passed to {@link #accept} and not cleared by {@link #stop}.
	 */
	public int getAxes() {
		// The result is the union of both types, so an axis stays reported until both the touch
		// and non-touch scrolls have stopped.
		return touchAxes | nonTouchAxes;
	}

	/**
	 * The view group is not kept.
	 */
	public NestedScrollTracker(ViewGroup viewGroup) {
	}
}
