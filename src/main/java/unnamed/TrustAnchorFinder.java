/*
 * Finds the trusted CA certificate that issued a given certificate. It does this by invoking the
 * trust manager's findTrustAnchorByIssuerAndSignature method through reflection.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class TrustAnchorFinder implements IssuerCertificateIndex {

    public final Method method;
    public final X509TrustManager trustManager;

    public TrustAnchorFinder(X509TrustManager trustManager, Method method) {
        this.method = method;
        this.trustManager = trustManager;
    }

    /**
     * Returns null when the manager's own class does not declare that method. getDeclaredMethod
     * does not search superclasses, so callers must handle a null result.
     */
    public static IssuerCertificateIndex forManager(X509TrustManager trustManager) {
        try {
            Method method = trustManager.getClass().getDeclaredMethod("findTrustAnchorByIssuerAndSignature", X509Certificate.class);
            method.setAccessible(true);
            return new TrustAnchorFinder(trustManager, method);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Returns the trusted CA Certificate that signed the {@code cert}.
     */
    @Override
    public X509Certificate findTrustedIssuer(X509Certificate cert) {
        try {
            TrustAnchor trustAnchor = (TrustAnchor) method.invoke(trustManager, cert);
            X509Certificate trustedCert = trustAnchor != null ? trustAnchor.getTrustedCert() : null;
            return trustedCert;
        } catch (IllegalAccessException e) {
            throw new AssertionError();
        } catch (InvocationTargetException e) {
            // An exception thrown by the invoked method counts as no issuer found.
            return null;
        }
    }
}
