/*
 * Static pass-through for density-specific resource lookups, writing into the caller's TypedValue
 * so callers need not hold Resources calls themselves.
 */
package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;

public class ResourcesHelper {
    /**
     * Delegated to {@link Resources#getValueForDensity(int, int, TypedValue, boolean)}.
     */
    public static void getValueForDensity(
            Resources resources, int id, int density, TypedValue outValue,
            boolean resolveRefs) {
        resources.getValueForDensity(id, density, outValue, resolveRefs);
    }
}
