/*
 * Defines hooks that an HTTP call reports to as it resolves a domain name, connects, sends a
 * request and reads a response. Every hook has an empty body, so a subclass overrides only the
 * events it cares about. A Factory produces a listener for each call, and constantFactory wraps
 * one shared listener so that every call receives that same object.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

/**
 * Listener for the events of an {@link HttpCall}. Every callback does nothing by default,
 * so subclasses override only the ones they need.
 */
public abstract class EventListener2 {
  /** A no-op listener. */
  public static final EventListener2 NONE = new EventListener2() {};

  /**
   * Creates the listener for a given call, which lets each call have its own instance and state.
   */
  public interface Factory {
    EventListener2 create(HttpCall call);
  }

  /** Returns a factory that always hands out the given listener. */
  public static Factory constantFactory(final EventListener2 listener) {
    // The returned factory ignores its call argument, so any state held by the wrapped listener is
    // shared by every call it serves.
    return new Factory() {
      @Override public EventListener2 create(HttpCall call) {
        return listener;
      }
    };
  }

  public void callEnd(HttpCall call) {
  }

  public void callFailed(HttpCall call, IOException ioe) {
  }

  public void callStart(HttpCall call) {
  }

  public void connectEnd(
      HttpCall call, InetSocketAddress inetSocketAddress, Proxy proxy, ConnectionProtocol protocol) {
  }

  public void connectFailed(HttpCall call, InetSocketAddress inetSocketAddress, Proxy proxy,
                            ConnectionProtocol protocol, IOException ioe) {
  }

  public void connectStart(
      HttpCall call, InetSocketAddress inetSocketAddress, Proxy proxy) {
  }

  public void connectionAcquired(HttpCall call, HttpConnection connection) {
  }

  public void connectionReleased(HttpCall call, HttpConnection connection) {
  }

  public void dnsResult(HttpCall call, String domainName, List<InetAddress> inetAddressList) {
  }

  public void dnsStart(
      HttpCall call, String domainName) {
  }

  public void requestBodyEnd(HttpCall call, long byteCount) {
  }

  public void requestBodyStart(HttpCall call) {
  }

  public void requestHeadersEnd(HttpCall call, HttpRequestBuilder httpRequestBuilder) {
  }

  public void requestHeadersStart(HttpCall call) {
  }

  public void responseBodyEnd(HttpCall call, long byteCount) {
  }

  public void responseBodyStart(HttpCall call) {
  }

  public void responseHeadersEnd(HttpCall call, HttpResponse2 cachedResponse) {
  }

  public void responseHeadersStart(HttpCall call) {
  }

  public void secureConnectEnd(HttpCall call, TlsHandshake handshake) {
  }

  public void secureConnectStart(HttpCall call) {
  }
}
