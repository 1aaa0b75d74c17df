/*
 * Helpers for building a dynamic interface proxy and for set membership that also accepts a ":dev"
 * variant on debug builds.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collection;

public class ProxyUtils {

    @SuppressWarnings("unchecked")
    public static <T> T newProxyOrNull(Class<T> clazz, InvocationHandler handler) {
        // A null handler yields null instead of a proxy; clazz must be an interface, or
        // Proxy.newProxyInstance throws IllegalArgumentException.
        return handler == null ? null : clazz.cast(Proxy.newProxyInstance(
                ProxyUtils.class.getClassLoader(),
                new Class[]{clazz},
                handler));
    }

    public static boolean containsOrDebugVariant(Collection<String> collection, String value) {
        // For value "foo", a collection holding only "foo:dev" matches only when Build.TYPE is eng
        // or userdebug.
        return collection.contains(value)
                || (isDebugBuild() && collection.contains(value + ":dev"));
    }

    /**
     * Returns {@code true} when running on an eng or userdebug build of Android.
     */
    public static boolean isDebugBuild() {
        String type = Build.TYPE;
        return "eng".equals(type) || "userdebug".equals(type);
    }

}
