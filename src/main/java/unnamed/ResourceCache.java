/*
 * Declares a CacheKey-to-BaseNamedValue cache with its own key, Id, validity check and an exposed
 * backing HashMap.
 */
package unnamed;

import java.util.HashMap;

public interface ResourceCache
{
	void put(CacheKey key, BaseNamedValue resource);
	BaseNamedValue get(CacheKey key);
	void remove(CacheKey key);
	boolean isValid();
	CacheKey getKey();
	void setId(Id id);
	Id getId();
	HashMap<CacheKey, BaseNamedValue> getCacheMap();
}
