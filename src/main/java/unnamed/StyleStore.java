/*
 * Resource cache that keeps named values in a HashMap keyed by CacheKey. The map is created on the
 * first put; until then get returns null and getCacheMap returns null. getKey returns the default
 * key and isValid returns true.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class StyleStore implements ResourceCache {

	/**
	 * Fixed set of four style names.
	 */
	public static final HashSet<String> STYLE_NAMES = new HashSet<>(
			Arrays.asList(
					"Pagination",
					"Layout",
					"Page",
					"Background"
			));

	public CacheKey defaultKey = CacheKey.DEFAULT;

	public HashMap<CacheKey, BaseNamedValue> map = null;

	public Id id = new Id();

	@Override
	public void put(CacheKey key, BaseNamedValue value) {
		// Lazy creation means a store that never receives a put holds no map.
		if (map == null) {
			map = new HashMap<>();
		}
		map.put(key, value);
	}

	@Override
	public BaseNamedValue get(CacheKey key) {
		if (map != null) {
			return map.get(key);
		}
		return null;
	}

	@Override
	public Id getId() {
		return id;
	}

	@Override
	public void setId(Id id) {
		this.id = id;
	}


	@Override
	public void remove(CacheKey key) {

	}

	@Override
	public CacheKey getKey() {
		return defaultKey;
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public HashMap<CacheKey, BaseNamedValue> getCacheMap() {
		return map;
	}
}
