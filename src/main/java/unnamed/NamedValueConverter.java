/*
 * Single-method contract that maps a CacheKey to a BaseNamedValue.
 */
package unnamed;

public interface NamedValueConverter {
    BaseNamedValue convert(CacheKey cacheKey);
}
