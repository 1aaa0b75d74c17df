/*
 * Makes a reflected member usable by turning off Java's language access checks for it.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

public final class ReflectionAccessor extends BaseReflectionAccessor {
    @Override
    public void makeAccessible(final AccessibleObject o) {
        o.setAccessible(true);
    }
}
