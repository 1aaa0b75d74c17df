/*
 * Slides a view in from one side while fading it in. getPoint measures the view and returns an
 * offset one full width or height beyond the chosen edge. slideIn hides the view and jumps it to
 * that offset, then animates translation back to zero and alpha to 1 over the platform's long
 * animation time.
 */
package unnamed;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Application;
import android.graphics.Point;
import android.view.View;

public class ViewSlideAnimator {
	public enum Side {
		LEFT,
		RIGHT,
		TOP,
		BOTTOM;

		/**
		 * Negative x means left and negative y means up. For example, a view measured 200 px wide
		 * gets (-200, 0) for LEFT and (200, 0) for RIGHT.
		 */
		private static Point getPoint(Side side, View view) {
			view.measure(WRAP_CONTENT, WRAP_CONTENT);
			switch (side) {
				case LEFT:
					return new Point(view.getMeasuredWidth() * -1, 0);
				case RIGHT:
					return new Point(view.getMeasuredWidth() * 1, 0);
				case TOP:
					return new Point(0, view.getMeasuredHeight() * -1);
				case BOTTOM:
					return new Point(0, view.getMeasuredHeight() * 1);
				default:
					return new Point(0, view.getMeasuredHeight() * -1);
			}
		}
	}

	public void slideIn(final Application application, final View view, final Side side) {
		view.setAlpha(0f);
		final Point point = Side.getPoint(side, view);
		// Jump invisibly to the off-side offset, then slide back into place while fading in.
		view.animate().translationX(point.x).translationY(point.y).setDuration(1).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Clearing the listener matters because a ViewPropertyAnimator keeps its listener
				// for later animations. Without it, this end callback would fire again and restart
				// the slide.
				view.animate().translationX(0).translationY(0).alpha(1)
						.setDuration(application.getResources().getInteger(android.R.integer.config_longAnimTime)).setListener(null);
			}
		});
	}
}
