/*
 * Holds fixed int identifiers as public constants, one per attribute name, for other code to read
 * by name; the class is final and holds nothing else.
 */
package unnamed;

public final class AttributeIds {
  /**
   * Unlike the other fields, this one has no initializer and is set once in the static block, so
   * it is not a compile-time constant: readers fetch its value from this class at run time instead
   * of having the number copied in when they are compiled.
   */
  public static final int recyclerViewStyle;
  public static final int layoutManager = 2130969460;
  public static final int reverseLayout = 2130969881;
  public static final int spanCount = 2130969957;
  public static final int stackFromEnd = 2130969971;
  public static final int alpha = 2130968639;
  public static final int fastScrollEnabled = 2130969238;
  public static final int fastScrollHorizontalThumbDrawable = 2130969239;
  public static final int fastScrollHorizontalTrackDrawable = 2130969240;
  public static final int fastScrollVerticalThumbDrawable = 2130969241;
  public static final int fastScrollVerticalTrackDrawable = 2130969242;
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

  static {
    recyclerViewStyle = 2130969865;
  }
}
