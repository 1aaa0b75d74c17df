/*
 * Holds fixed integer identifiers, one per attribute name. As static final primitives set from
 * literals, they are compile-time constants inlined into callers, so changing a value requires
 * recompiling every user.
 */
package unnamed;

public final class AttrIds {
   public static final int alpha = 2130968639;
   public static final int font = 2130969288;
   public static final int fontProviderAuthority = 2130969290;
   public static final int fontProviderCerts = 2130969291;
   public static final int fontProviderFetchStrategy = 2130969292;
   public static final int fontProviderFetchTimeout = 2130969293;
   public static final int fontProviderPackage = 2130969294;
   public static final int fontProviderQuery = 2130969295;
   public static final int fontProviderSystemFontFamily = 2130969296;
   public static final int fontStyle = 2130969297;
   public static final int fontVariationSettings = 2130969298;
   public static final int fontWeight = 2130969299;
   public static final int lStar = 2130969449;
   public static final int nestedScrollViewStyle = 2130969791;
   public static final int queryPatterns = 2130969859;
   public static final int shortcutMatchRequired = 2130969916;
   public static final int ttcIndex = 2130970199;
}
