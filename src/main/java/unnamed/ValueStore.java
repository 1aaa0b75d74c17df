/*
 * Implements ResourceCache as a lazily created map of named values keyed by CacheKey. It also
 * holds a current key and an Id, which is created on first request unless one was set.
 */
package unnamed;

import java.util.HashMap;

public class ValueStore implements ResourceCache {
    public CacheKey key = CacheKey.DEFAULT;
    public Id id = null;
    public HashMap<CacheKey, BaseNamedValue> values = null;
    public Context2 source;

    public ValueStore(Context2 source) {
        this.source = source;
    }

    @Override // unnamed.ResourceCache
    public Id getId() {
        // The Id is created on first access, and setId can replace it at any time.
        if (this.id == null) {
            this.id = new Id();
        }
        return this.id;
    }

    @Override // unnamed.ResourceCache
    public void put(CacheKey cacheKey, BaseNamedValue value) {
        // The map is only allocated on the first put, so get returns null until then.
        if (this.values == null) {
            this.values = new HashMap<>();
        }
        this.values.put(cacheKey, value);
    }

    @Override // unnamed.ResourceCache
    public BaseNamedValue get(CacheKey cacheKey) {
        HashMap<CacheKey, BaseNamedValue> hashMap = this.values;
        if (hashMap != null) {
            return hashMap.get(cacheKey);
        }
        return null;
    }

    @Override // unnamed.ResourceCache
    public void remove(CacheKey cacheKey) {
        this.key = cacheKey;
    }

    @Override // unnamed.ResourceCache
    public CacheKey getKey() {
        return this.key;
    }

    @Override // unnamed.ResourceCache
    public void setId(Id id) {
        this.id = id;
    }

    @Override // unnamed.ResourceCache
    public boolean isValid() {
        return false;
    }

    /**
     * Returns null if nothing has been put yet.
     */
    @Override // unnamed.ResourceCache
    public HashMap<CacheKey, BaseNamedValue> getCacheMap() {
        return this.values;
    }
}
