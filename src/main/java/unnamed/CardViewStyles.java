/*
 * Holds integer style resource ids for card views; only CardView is assigned in a static
 * initializer.
 */
package unnamed;

public final class CardViewStyles {
    public static final int Base_CardView = 2131951657;
    public static final int CardView;
    public static final int CardView_Dark = 2131951935;
    public static final int CardView_Light = 2131951936;

    static {
        CardView = 2131951934;
    }
}
