package unnamed;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * A {@link TrustedCertificateIndex} that contains a list of public certificates of
 * trusted authorities. It only maintains certificate references and
 * holds no private keys.
 */
public final class CertificateChainStore implements TrustedCertificateIndex {
    /**
     * Despite the name, the keys are each CA certificate's subject. findIssuer looks them up by a
     * certificate's issuer name.
     */
    public final Map<X500Principal, Set<X509Certificate>> certificatesByIssuer;

    public CertificateChainStore(X509Certificate... caCertificates) {
        certificatesByIssuer = new LinkedHashMap<X500Principal, Set<X509Certificate>>();

        // Certificates sharing a subject are grouped in insertion order; an equal certificate
        // given twice is kept once.
        for (X509Certificate certificate : caCertificates) {
            X500Principal signature = certificate.getSubjectX500Principal();
            Set<X509Certificate> matches = certificatesByIssuer.get(signature);

            if (matches == null) {
                matches = new LinkedHashSet<X509Certificate>(1);

                certificatesByIssuer.put(signature, matches);
            }

            matches.add(certificate);
        }
    }

    /**
     * Returns a pre-loaded certificate whose public key verifies the given certificate.
     *
     * @param chainPublicKey certificate whose issuer is looked up
     * @return the issuing certificate, or null if none is found
     */
    @Override
    public X509Certificate findIssuer(X509Certificate chainPublicKey) {
        X500Principal signature = chainPublicKey.getIssuerX500Principal();
        Set<X509Certificate> certificates = certificatesByIssuer.get(signature);

        if (certificates == null) {
            return null;
        }

        // Several CAs can share a subject name. The first whose public key verifies the signature
        // is returned, and any failure moves on to the next.
        for (X509Certificate certificate : certificates) {
            PublicKey publicKey = certificate.getPublicKey();

            try {
                chainPublicKey.verify(publicKey);

                return certificate;
            } catch (Exception exc) {
                // Just continue and try next one
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CertificateChainStore)) {
            return false;
        }
        CertificateChainStore that = (CertificateChainStore) obj;
        // Map equality ignores insertion order, so stores holding the same certificates under the
        // same subjects compare equal.
        return that.certificatesByIssuer.equals(this.certificatesByIssuer);
    }

    @Override
    public int hashCode() {
        return certificatesByIssuer.hashCode();
    }
}
