/*
 * Holds one fixed int constant named white_radius.
 */
package unnamed;

public final class WhiteRadiusDrawableId {
  public static final int white_radius = 2131233274;
}
