/*
 * Holds a tint color list and a PorterDuff mode, each with its own flag showing whether it was
 * set, and clear resets all four fields.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public class TintState {
  public ColorStateList tintList;
  /**
   * The flag is separate from the value, so that an explicit null tint can be told apart from one
   * that was never set.
   */
  public boolean hasTintList;
  public PorterDuff.Mode tintMode;
  public boolean hasTintMode;

  public void clear() {
    tintList = null;
    hasTintList = false;
    tintMode = null;
    hasTintMode = false;
  }
}
