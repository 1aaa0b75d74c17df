/*
 * Abstract wrapper exposing a WebMessagePort, plus an empty callback base class.
 */
package unnamed;

import android.webkit.WebMessagePort;

public abstract class WebMessagePortHolder {
    public abstract WebMessagePort getPort();

    public abstract static class PortCallback {}
}
