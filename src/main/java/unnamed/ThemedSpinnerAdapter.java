package unnamed;

import android.content.res.Resources;
import android.widget.SpinnerAdapter;

/**
 * Extension of the SpinnerAdapter interface to support Theme switching.
 * The dropdown view theme can be specified by using {@link #setDropDownViewTheme}.
 */
public interface ThemedSpinnerAdapter extends SpinnerAdapter {
  /**
   * Sets the Theme to inflate dropdown views with.
   *
   * @param theme The Theme to apply to the dropdown views.
   */
  void setDropDownViewTheme(Resources.Theme theme);

  /**
   * Returns the Theme used to inflate dropdown views.
   */
  Resources.Theme getDropDownViewTheme();
}
