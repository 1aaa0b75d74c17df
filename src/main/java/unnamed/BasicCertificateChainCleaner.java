package unnamed;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Rebuilds the presented chain into leaf-to-root order using signature checks, and ends at a
 * certificate from the trust index.
 */
public final class BasicCertificateChainCleaner extends CertificateChainCleaner {
  /**
   * Caps how many issuers are followed. A longer path throws "Certificate chain too long".
   */
  private static final int MAX_SIGNERS = 9;

  public final TrustRootIndex trustRootIndex;

  public BasicCertificateChainCleaner(TrustRootIndex trustRootIndex) {
    this.trustRootIndex = trustRootIndex;
  }

  @Override public List<Certificate> clean(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException {
    // Works on a copy. The first entry is taken as the leaf and stays first in the result, and an
    // empty chain throws NoSuchElementException.
    Deque<Certificate> queue = new ArrayDeque<>(chain);
    List<Certificate> result = new ArrayList<>();
    result.add(queue.removeFirst());
    boolean foundTrustedCertificate = false;

    followIssuerChain:
    for (int c = 0; c < MAX_SIGNERS; c++) {
      X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

      // If this cert has been signed by a trusted cert, use that. Add the trusted certificate to
      // the end of the chain unless it's the only certificate in the chain.
      X509Certificate trustedCert = trustRootIndex.findTrustedIssuer(toVerify);
      if (trustedCert != null) {
        // Avoids listing the same certificate twice when the lone leaf is itself the trusted
        // certificate.
        if (result.size() > 1 || !toVerify.equals(trustedCert)) {
          result.add(trustedCert);
        }
        if (verifySignedBy(trustedCert, trustedCert)) {
          return result; // The self-signed cert is a root CA. We're done.
        }
        // The trusted issuer is not self-signed, so climbing continues toward a root, but the
        // chain is already acceptable.
        foundTrustedCertificate = true;
        continue;
      }

      // Search for a certificate in the chain that signed this cert.
      for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
        X509Certificate signingCert = (X509Certificate) i.next();
        if (verifySignedBy(toVerify, signingCert)) {
          // Each presented certificate is used at most once, which also keeps cycles from looping.
          i.remove();
          result.add(signingCert);
          continue followIssuerChain;
        }
      }

      // Did we find a trusted certificate while following the chain?
      if (foundTrustedCertificate) {
        return result;
      }

      // The server didn't provide a trusted signer.
      throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
    }

    throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
  }

  /**
   * Returns true if {@code toVerify} was signed by {@code signingCert}'s public key.
   */
  public final boolean verifySignedBy(X509Certificate toVerify, X509Certificate signingCert) {
    // The name check comes first, so the costly signature verification runs only for a plausible
    // issuer.
    if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) {
      return false;
    }
    try {
      toVerify.verify(signingCert.getPublicKey());
      return true;
    } catch (GeneralSecurityException verifyFailed) {
      // A failed verification means "not signed by" and is not reported as an error.
      return false;
    }
  }

  @Override public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    return other instanceof BasicCertificateChainCleaner
        && ((BasicCertificateChainCleaner) other).trustRootIndex.equals(trustRootIndex);
  }

  @Override public int hashCode() {
    return trustRootIndex.hashCode();
  }
}
