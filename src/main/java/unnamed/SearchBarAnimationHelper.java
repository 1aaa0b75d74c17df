/*
 * Keeps the show and hide animators for a SearchBar's center view, along with listener sets,
 * state-change targets and an enabled flag. hideCenterView ends both animators, stops the center
 * view's own animation if it is an AnimatedCenterView, and then makes the view fully transparent.
 * The LinkedHashSet fields keep insertion order and drop duplicates.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.search.SearchBar;

import java.util.LinkedHashSet;
import java.util.Set;

/** Helper class for animating {@link SearchBar} and its center views. */
public class SearchBarAnimationHelper {

  public final Set<Object> stateChangeTargets = new LinkedHashSet<>();
  public final Set<AnimatorListenerAdapter> showListeners = new LinkedHashSet<>();
  public final Set<AnimatorListenerAdapter> hideListeners = new LinkedHashSet<>();

  public Animator showAnimator;
  public Animator hideAnimator;

  public boolean enabled = true;

  public Animator currentAnimator = null;

  public void hideCenterView(SearchBar searchBar) {
    // end() jumps each animator to its final values now, so a running animation cannot later
    // overwrite the zero alpha set below.
    if (showAnimator != null) {
      showAnimator.end();
    }
    if (hideAnimator != null) {
      hideAnimator.end();
    }
    View centerView = searchBar.getCenterView();
    if (centerView instanceof AnimatedCenterView) {
      ((AnimatedCenterView) centerView).stopAnimation();
    }
    // A search bar with no center view is left unchanged.
    if (centerView != null) {
      centerView.setAlpha(0f);
    }
  }

  /** Enable or disable the animation of {@link SearchBar}. */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
