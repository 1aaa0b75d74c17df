/*
 * ResourceCache that holds an Id, a key and a map from CacheKey to BaseNamedValue. The map is
 * created on the first put, so get returns null and getCacheMap returns null until something has
 * been stored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class ObservableStateHolder implements ResourceCache {


    public Id id = new Id();
    public ArrayList<StateItem> list = null;
    public CacheKey type = CacheKey.Kb;

    @Override
    public CacheKey getKey() {
        return type;
    }

    @Override
    public void setId(Id id) {
        this.id = id;
    }

    @Override
    public Id getId() {
        return id;
    }

    @Override
    public boolean isValid() {
        // Always reports false, whatever is stored.
        return false;
    }


    public HashMap<CacheKey, BaseNamedValue> stateMap = null;

    @Override
    public void put(CacheKey key, BaseNamedValue baseObservableValues) {
        if (stateMap == null) {
            stateMap = new HashMap<>();
        }
        stateMap.put(key, baseObservableValues);
    }

    @Override
    public BaseNamedValue get(CacheKey key) {
        return stateMap != null ? stateMap.get(key) : null;
    }

    @Override
    public void remove(CacheKey key) {
        type = key;
    }

    @Override
    public HashMap<CacheKey, BaseNamedValue> getCacheMap() {
        return stateMap;
    }
}
