package unnamed;

import butterknife.Unbinder;

/**
 * Helper class to load Unbinder on demand.
 */
public final class UnbinderLoader {

    static {
		Unbinder unbinder = Unbinder.EMPTY;
    }

    /**
     * Empty body: calling it only forces the static initializer above to run.
     */
    public static void load() {}
}
