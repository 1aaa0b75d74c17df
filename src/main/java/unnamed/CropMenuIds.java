/*
 * Holds one int constant, crop_image_menu, with a fixed value.
 */
package unnamed;

public final class CropMenuIds {
    public static final int crop_image_menu = 2131623936;
}
