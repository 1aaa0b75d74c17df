/*
 * Cloneable call contract exposing its request, its response, and asynchronous enqueue with a
 * callback.
 */
package unnamed;

public interface HttpCall extends Cloneable {
    HttpRequestBuilder request();

    HttpResponse2 getResponse();

    void enqueue(NetworkCallback callback);
}
