/*
 * Holds the CircleImageView styleable attribute array and each attribute's index in it, used to
 * read values from a TypedArray obtained with this array.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;

public final class CircleImageViewStyleable {
  public static final int CircleImageView_borderColor = 0;
  public static final int CircleImageView_borderOverlay = 1;
  public static final int CircleImageView_borderWidth = 2;
  public static final int CircleImageView_civ_border_color = 3;
  public static final int CircleImageView_civ_border_overlay = 4;
  public static final int CircleImageView_civ_border_width = 5;
  public static final int CircleImageView_civ_fill_color = 6;
  public static final int CircleImageView_fillColor = 7;
  /**
   * Entry order must match the index constants; for example CircleImageView_civ_border_width is 5
   * because civ_border_width is the sixth entry.
   */
  public static final int[] CircleImageView = new int[] {
    R.attr.borderColor, R.attr.borderOverlay, R.attr.borderWidth, R.attr.civ_border_color,
    R.attr.civ_border_overlay, R.attr.civ_border_width, R.attr.civ_fill_color, R.attr.fillColor
  };
}
