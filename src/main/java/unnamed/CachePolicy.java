/*
 * Declares three cache-handling constants; no behaviour is attached to them here.
 */
package unnamed;

public enum CachePolicy
{
    USE_CACHE,
    SKIP_CACHE_LOOKUP,
    IGNORE_CACHE_EXPIRATION
}
