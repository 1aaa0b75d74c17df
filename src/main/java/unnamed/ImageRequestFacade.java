/*
 * Static entry points that forward image request creation to one shared factory. The shorter
 * overloads fill in the static defaultTag and defaultFlag, read at call time, or pass a null
 * boxRect.
 */
package unnamed;

public final class ImageRequestFacade {
    public static ImageRequestFactory factory = new ImageRequestFactory();
    public static String defaultTag = "";
    public static boolean defaultFlag = false;

    public static ImageRequest create(String url, float scale, int size, BoxRect boxRect) {
        return create(url, defaultTag, defaultFlag, scale, size, boxRect);
    }

    public static ImageRequest create(String url, String tag, boolean iconOnly, float xScale, int width) {
        return create(url, tag, iconOnly, xScale, width, null);
    }


    public static ImageRequest create(String url, String tag, boolean iconOnly, float xScale, int width, BoxRect boxRect) {
        return factory.create(url, tag, iconOnly, xScale, width, boxRect);
    }

}
