/*
 * Two pixel-format preferences, with DEFAULT set to PREFER_ARGB_8888.
 */
package unnamed;

public enum BitmapPixelFormat
{
    PREFER_ARGB_8888,

    PREFER_RGB_565;

    public static final BitmapPixelFormat DEFAULT = BitmapPixelFormat.PREFER_ARGB_8888;
}
