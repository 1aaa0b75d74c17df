package unnamed;

import android.view.ViewGroup;

import androidx.transition.Transition;

/**
 * Pieces a transition delegates to: capture values, name the properties used, and compute a time
 * value between two snapshots.
 */
public abstract class TransitionPropertyHandler {
  /**
   * Captures the state this handler needs into the given values.
   */
  public abstract void captureValues(final TransitionSnapshot transitionValues);

  /**
   * Returns the names of the properties this handler uses.
   */
  public abstract String[] getTransitionProperties();

  /**
   * Computes a time value for the transition from <code>startValues</code> to
   * <code>endValues</code>.
   */
  public abstract long playTransition(final ViewGroup sceneRoot,
      final Transition transition,
      final TransitionSnapshot startValues,
      final TransitionSnapshot endValues);
}
