/*
 * Reports an HttpCall's outcome as either an HttpResponse2 or an IOException.
 */
package unnamed;

import java.io.IOException;

public interface NetworkCallback {

    void onResponse(HttpCall call, HttpResponse2 response);

    void onFailure(HttpCall call, IOException exp);
}
