package unnamed;

public final class CircleImageViewStyleable {
  public static final int CircleImageView_borderColor = 0;
  public static final int CircleImageView_borderOverlay = 1;
  public static final int CircleImageView_borderWidth = 2;
  public static final int CircleImageView_civ_border_color = 3;
  public static final int CircleImageView_civ_border_overlay = 4;
  public static final int CircleImageView_civ_border_width = 5;
  public static final int CircleImageView_civ_fill_color = 6;
  public static final int CircleImageView_fillColor = 7;
  public static final int[] CircleImageView = new int[] {

  };
}
