/*
 * Holds one global on/off flag, set through the public field and read through isEnabled.
 */
package unnamed;

@Deprecated
public class DebugFlags {
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
