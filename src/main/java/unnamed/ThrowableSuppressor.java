/*
 * Attaches one throwable to another as suppressed, by reflection, using a Method that
 * SuppressMethodCache's static initializer looks up once from Throwable's public methods. When no
 * matching addSuppressed exists, the call does nothing; when the reflective call fails, whatever
 * it throws is rethrown unchecked. createStrategy returns a new DefaultRandomGenerator on each
 * call.
 */
package unnamed;

import java.lang.reflect.Method;

public class ThrowableSuppressor {
    public void addSuppressedSafely(Throwable cause, Throwable exception) {
        try {
            Method method = SuppressMethodCache.addSuppressedMethod;
            if (method != null) {
                // Invokes cause.addSuppressed(exception); a failure raised inside that method
                // arrives wrapped in InvocationTargetException and is rethrown as is.
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that this path
            // ends.
            throw sneakyThrow(thrown);
        }
    }

    public RandomGenerator createStrategy() {
        return new DefaultRandomGenerator();
    }

    // Rethrows any throwable without declaring it as checked
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class SuppressMethodCache {
        public static final ThrowableSuppressor.SuppressMethodCache instance = new SuppressMethodCache();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            Method addSuppressed;
            Method[] methods = Throwable.class.getMethods();
            Method[] arrMethod = methods;
            int length = arrMethod.length;
            // Linear scan that stops at the first method named addSuppressed whose parameter
            // types, passed to ArrayUtils.singleOrNull, equal Throwable.class; reaching the end
            // leaves null.
            for (int i = 0; ; ++i) {
                if (i >= length) {
                    addSuppressed = null;
                    break;
                }
                addSuppressed = arrMethod[i];
                if (Intrinsics.areEqual(addSuppressed.getName(), "addSuppressed")) {
                    Class<?>[] arrClass = addSuppressed.getParameterTypes();
                    if (Intrinsics.areEqual(ArrayUtils.singleOrNull(arrClass), Throwable.class))
                        break;
                }
            }
            addSuppressedMethod = addSuppressed;
            arrMethod = methods;
            length = arrMethod.length;
            Method getSuppressed = null;
            // getSuppressed is matched by name alone, taking the first such method, or null if
            // there is none.
            for (int i = 0; ; ++i) {
                if (i >= length) {
                    getSuppressed = null;
                    break;
                }
                getSuppressed = arrMethod[i];
                if (Intrinsics.areEqual(getSuppressed.getName(), "getSuppressed"))
                    break;
            }
            getSuppressedMethod = getSuppressed;
        }
    }

}
