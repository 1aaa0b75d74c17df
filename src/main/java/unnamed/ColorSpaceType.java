/*
 * Enumerates two color space constants, sRGB and Display P3.
 */
package unnamed;

public enum ColorSpaceType {
    SRGB,
    DISPLAY_P3
}
