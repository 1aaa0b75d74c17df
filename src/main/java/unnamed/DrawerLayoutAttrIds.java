/*
 * Holds attribute-named int constants as compile-time literals that the compiler copies into
 * callers. The names are alphabetical, and the values rise in the same order.
 */
package unnamed;

public final class DrawerLayoutAttrIds {
  public static final int alpha = 2130968639;

  public static final int drawerLayoutStyle = 2130969151;

  public static final int elevation = 2130969160;

  /**
   * The font entries, from font through fontWeight, sit close together in value.
   */
  public static final int font = 2130969288;

  public static final int fontProviderAuthority = 2130969290;

  public static final int fontProviderCerts = 2130969291;

  public static final int fontProviderFetchStrategy = 2130969292;

  public static final int fontProviderFetchTimeout = 2130969293;

  public static final int fontProviderPackage = 2130969294;

  public static final int fontProviderQuery = 2130969295;

  public static final int fontStyle = 2130969297;

  public static final int fontVariationSettings = 2130969298;

  public static final int fontWeight = 2130969299;

  public static final int ttcIndex = 2130970199;
}
