package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * A view that supports having its compound drawables tinted via a
 * {@link ColorStateList}.
 */
public interface TintableCompoundDrawables {
  /**
   * The tint list and the tint mode apply to all of the view's compound drawables.
   */
  void setSupportCompoundDrawablesTintList(ColorStateList tint);

  void setSupportCompoundDrawablesTintMode(PorterDuff.Mode tintMode);
}
