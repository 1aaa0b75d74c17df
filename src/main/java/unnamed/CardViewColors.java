/*
 * Declares four static int color constants; two get their values inline and two in the static
 * block, which runs once when the class is first initialized.
 */
package unnamed;

public final class CardViewColors {

    public static final int cardview_dark_background;
    public static final int cardview_light_background;
    public static final int cardview_shadow_end_color = 2131099808;
    public static final int cardview_shadow_start_color = 2131099809;

    static {
        cardview_dark_background = 2131099806;
        cardview_light_background = 2131099807;
    }
}
