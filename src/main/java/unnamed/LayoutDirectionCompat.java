package unnamed;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Returns View.LAYOUT_DIRECTION_LTR or View.LAYOUT_DIRECTION_RTL for the locale.
 */
public final class LayoutDirectionCompat {

  public static final Locale EMPTY_LOCALE = new Locale("", "");

  /**
   * See {@link TextUtils#getLayoutDirectionFromLocale(Locale)}
   *
   * @param locale The locale
   * @return The layout direction of the locale
   */
  public static int getLayoutDirection(Locale locale) {
    return Api17Impl.getLayoutDirection(locale);
  }

  /**
   * TextUtils.getLayoutDirectionFromLocale is available from API 17.
   */
  public static class Api17Impl {

    public static int getLayoutDirection(Locale locale) {
      return TextUtils.getLayoutDirectionFromLocale(locale);
    }
  }
}
