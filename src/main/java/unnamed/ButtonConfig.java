/*
 * Pairs a string resource id with a color resource id; the two factories each build a new instance
 * from a fixed pair of ids.
 */
package unnamed;

public class ButtonConfig {
    public int stringResId;
    public int colorResId;

    public ButtonConfig(int stringResId, int colorResId) {
        this.stringResId = stringResId;
        this.colorResId = colorResId;
    }

    public static ButtonConfig createPrimary() {
        return new ButtonConfig(2131886520, 2131100804);
    }

    public static ButtonConfig createSecondary() {
        return new ButtonConfig(2131886858, 2131100828);
    }
}
