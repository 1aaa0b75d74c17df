/*
 * Looks up the protobuf ExtensionRegistry class by reflection once, when this class is
 * initialized, and calls its static no-argument methods by name, so callers still work when that
 * class is absent.
 */
package unnamed;

public final class ExtensionRegistryLoader {
    public static final Class<?> extensionRegistryClass = loadExtensionRegistryClass();

    public static com.google.protobuf.l loadEmptyRegistry() {
        com.google.protobuf.l invokeRegistryMethod = invokeRegistryMethod("getEmptyRegistry");
        // A null result, from a missing class or a failed call, falls back to the static field d.
        return invokeRegistryMethod != null ? invokeRegistryMethod : com.google.protobuf.l.d;
    }

    public static final com.google.protobuf.l invokeRegistryMethod(String str) {
        Class<?> cls = extensionRegistryClass;
        if (cls == null) {
            return null;
        }
        try {
            return (com.google.protobuf.l) cls.getDeclaredMethod(str, new Class[0]).invoke(null, new Object[0]);
        } catch (Exception unused) {
            return null;
        }
    }

    public static Class<?> loadExtensionRegistryClass() {
        try {
            return Class.forName("com.google.protobuf.ExtensionRegistry");
        } catch (ClassNotFoundException unused) {
            return null;
        }
    }
}
