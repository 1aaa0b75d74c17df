package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ValueStore3 {

    /**
     * LinkedHashMap keeps insertion order. getValues returns this live map, so callers' changes
     * show up in the store.
     */
    public final Map<Key<?>,Object> values = new LinkedHashMap<>();

    public final Map<Key<?>, Object> getValues(){
        return values;
    }

    /**
     * Returns this store's associated value for the given [key].
     *
     * @param key the [Key] identifying this value
     * @return this store's instance of the value associated with the [key]
     */
    public abstract  <T> T get2(Key<T> key);


    /**
     * A key that can be used to look up a value in a [ValueStore3].
     */
    public interface Key<T>{

    }

    /**
     * Shared store with no values. get2 throws on a null key and otherwise always returns null.
     */
    public static final class EmptyValueStore extends ValueStore3{
        public static final EmptyValueStore INSTANCE = new EmptyValueStore();

        @Override
        public <T> T get2(Key<T> tKey) {
            Intrinsics.checkNotNullParameter(tKey, "key");
            return null;
        }
    }

}
