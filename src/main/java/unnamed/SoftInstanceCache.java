/*
 * Hands out one shared instance per class, created through the class's no-argument constructor and
 * held by a soft reference, so the garbage collector may drop it under memory pressure and a later
 * call then builds a new one.
 */
package unnamed;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SoftInstanceCache implements ObjectProvider {
    public final ConcurrentMap<Class, SoftReference<Object>> instances = new ConcurrentHashMap<Class, SoftReference<Object>>();

    @Override
    public <T> T getOrCreate(Class<T> type) {
        SoftReference<Object> ref = instances.get(type);
        // A missing entry and a cleared reference are handled the same way: both fall through to
        // creating a fresh instance.
        Object instance = ref == null ? null : ref.get();
        if (instance != null) {
            return type.cast(instance);
        }
        try {
            T newInstance = type.newInstance();
            // put replaces any existing entry, including a cleared reference; concurrent callers may
            // each get their own new instance.
            instances.put(type, new SoftReference<Object>(newInstance));
            return newInstance;
        } catch (InstantiationException e) {
            // The checked reflection exceptions are wrapped unchecked so the interface method
            // needs no throws clause.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
