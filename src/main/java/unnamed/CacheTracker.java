/*
 * Declares hooks an HTTP cache calls to record requests, redirects and conditional hits, and to
 * look up or drop entries.
 */
package unnamed;

public interface CacheTracker {
    void recordRequest(CacheRequest request);

    void recordRedirect(HttpResponse2 request, HttpResponse2 response);

    HttpResponse2 createCacheKey(HttpRequestBuilder request);

    void removeFromCache(HttpRequestBuilder request);

    StreamingCall getCachedResponse(HttpResponse2 cacheKey);

    void trackConditionalCacheHit();
}
