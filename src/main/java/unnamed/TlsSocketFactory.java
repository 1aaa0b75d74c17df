/*
 * Socket factory for Apache HttpClient that opens TLS sockets from a lazily built default
 * SSLContext. connectSocket binds to the local address when one is asked for, connects and applies
 * the timeouts from HttpParams, and then checks the host name against the certificate. The layered
 * createSocket wraps an existing connected socket in TLS instead.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements SocketFactory,LayeredSocketFactory {
    public SSLContext sslContext = null;

    public static SSLContext createSslContext() throws IOException {
        try {
            SSLContext instance = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and SecureRandom make JSSE use its installed
            // defaults.
            instance.init(null, null, null);
            return instance;
        } catch (Exception e) {
            // Any setup failure is rethrown as an IOException with only the message, so the
            // callers of this factory deal with a single checked type.
            throw new IOException(e.getMessage());
        }
    }
    public final SSLContext getOrCreateSslContext() throws IOException {
        // The context is built on first use and then reused by every socket this instance creates.
        if (this.sslContext == null) {
            this.sslContext = createSslContext();
        }
        return this.sslContext;
    }

    @Override 
    public Socket connectSocket(final Socket sock, final String host, final int port, final InetAddress localAddress, final int localPort, final HttpParams params) throws IOException {
        int connectionTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);
        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A caller-supplied socket is cast to SSLSocket, so it must come from this factory's
        // createSocket.
        SSLSocket sslSocket = (SSLSocket) (sock == null ? createSocket() : sock);
        if (localAddress != null || localPort > 0) {
            // A negative port becomes 0, which lets the system choose a free local port.
            int boundPort = localPort < 0 ? 0 : localPort;
            sslSocket.bind(new InetSocketAddress(localAddress, boundPort));
        }
        // A connect timeout of 0 from the params means waiting without limit.
        sslSocket.connect(remoteAddress, connectionTimeout);
        sslSocket.setSoTimeout(soTimeout);
        try {
            // If the host name does not match the certificate, the socket is closed before the
            // error is thrown, so that no half-verified connection is returned.
            org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslSocket);
        } catch (IOException e) {
            try { sslSocket.close(); } catch (IOException ignored) { }
            throw e;
        }
        return sslSocket;
    }

    @Override 
    public Socket createSocket() throws IOException {
        return getOrCreateSslContext().getSocketFactory().createSocket();
    }

    @Override 
    public boolean isSecure(Socket socket) throws IllegalArgumentException {
        // Every socket is reported as secure without being inspected.
        return true;
    }

    @Override
    public Socket createSocket(Socket sock, String host, int port, boolean autoClose) throws IOException {
        // autoClose decides whether closing the TLS layer also closes the underlying socket.
        return getOrCreateSslContext().getSocketFactory().createSocket(sock, host, port, autoClose);
    }
}
