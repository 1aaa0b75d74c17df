/*
 * Checks whether a peer certificate's subject alternative names cover a host name, acting as a
 * HostnameVerifier. verify takes the first peer certificate, and verifyHostname routes an IP-like
 * host to an exact, case-insensitive comparison with the IP-address entries and any other host to
 * wildcard-aware matching against the DNS-name entries. The certificate subject's common name is
 * never consulted. The class keeps no state, so the single INSTANCE can be shared.
 */
package unnamed;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 *  Dùng để kiểm tra về tên host và tên của trong Subject Alternative Names.
 */
public final class HostnameMatcher implements HostnameVerifier {
    public static final HostnameMatcher INSTANCE = new HostnameMatcher();

    /**
     *Trả về tất cả SAN cho tên DNS và IP.
     */
    public static List<String> getAllSubjectAltNames(X509Certificate certificate) {
        // 7 = iPAddress, 2 = dNSName
        List<String> ipAddresses = getSubjectAltNames(certificate, 7);
        List<String> dnsNames = getSubjectAltNames(certificate, 2);
        List<String> names = new ArrayList<>(ipAddresses.size() + dnsNames.size());
        names.addAll(ipAddresses);
        names.addAll(dnsNames);
        return names;
    }

    /**
     * Trả về tất cả các SAN liên quan đến giá trị {@code type} . Kết quả
     * có thể bao gồm các tên không hợp lệ.
     */
    public static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        // A missing SAN extension or a parse failure gives an empty list. Entries with fewer than
        // two elements or a null type are skipped. For matching types, the value is cast to
        // String.
        List<String> result = new ArrayList<>();
        try {
            Collection<List<?>> altNames = certificate.getSubjectAlternativeNames();
            if (altNames == null) {
                return Collections.emptyList();
            }
            for (List<?> altName : altNames) {
                if (altName == null || altName.size() < 2) {
                    continue;
                }
                Integer altNameType = (Integer) altName.get(0);
                if (altNameType == null) {
                    continue;
                }
                if (altNameType == type) {
                    String altSubjectName = (String) altName.get(1);
                    if (altSubjectName != null) {
                        result.add(altSubjectName);
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // The first certificate of the peer chain is the peer's own.
            // SSLPeerUnverifiedException is an SSLException, so a session without peer
            // certificates yields false.
            final X509Certificate certificate = (X509Certificate) session.getPeerCertificates()[0];
            return verifyHostname(host, certificate);
        } catch (SSLException e) {
            return false;
        }
    }

    /**
     * Trả về {@code true} nếu {@code hostname} được xác thực bằng {@code certificate}.
     */
    public boolean verifyHostname(String hostname, X509Certificate certificate) {
        return Strings.isIpAddress(hostname)
                ? verifyIpAddresses(hostname, certificate)
                : verifyDnsNames(hostname, certificate);
    }

    /**
     *  Trả về {@code true} nếu {@code dnsNamePattern} là một mẫu phù hợp
     * cho {@code hostname}.
     */
    public boolean matchesDnsPattern(String hostname, String dnsNamePattern) {
        // Empty names, a leading dot and a trailing double dot are rejected before any matching.
        if (hostname == null
                || hostname.length() == 0
                || hostname.startsWith(".")
                || hostname.endsWith("..")
                || dnsNamePattern == null
                || dnsNamePattern.length() == 0
                || dnsNamePattern.startsWith(".")
                || dnsNamePattern.endsWith("..")) {

            return false;
        }
        // Adding a trailing dot to both sides makes "example.com" and "example.com." compare
        // equal.
        if (!hostname.endsWith(".")) {
            hostname += '.';
        }
        if (!dnsNamePattern.endsWith(".")) {
            dnsNamePattern += '.';
        }
        // Only the pattern is lowercased here; verifyDnsNames lowercases the host before calling.
        dnsNamePattern = dnsNamePattern.toLowerCase(Locale.US);
        if (!dnsNamePattern.contains("*")) {
            return hostname.equals(dnsNamePattern);
        }
        // A wildcard is accepted only as the whole leftmost label, so patterns like
        // "a*.example.com" or "*.*.com" fail.
        if (!dnsNamePattern.startsWith("*.") || dnsNamePattern.indexOf('*', 1) != -1) {
            return false;
        }
        if (hostname.length() < dnsNamePattern.length()) {
            return false;
        }
        if ("*.".equals(dnsNamePattern)) {
            return false;
        }
        // Example: host "a.example.com." and pattern "*.example.com." give suffix ".example.com."
        // starting at index 1, and no dot before it means a match. Host "a.b.example.com." has a
        // dot at index 1 before the suffix, so the wildcard would span two labels and fails. The
        // bare parent "example.com." is already rejected as shorter than the pattern.
        String suffix = dnsNamePattern.substring(1);
        if (!hostname.endsWith(suffix)) {
            return false;
        }
        int suffixStartIndexInHostname = hostname.length() - suffix.length();
        if (suffixStartIndexInHostname <= 0) {
            return true;
        }
        int lastDotBeforeSuffixIndex = hostname.lastIndexOf('.', suffixStartIndexInHostname - 1);

        return (lastDotBeforeSuffixIndex == -1);
    }

    /**
     * Trả về true nếu DNS của chứng chỉ nhận dạng {@code hostname}. Đây là
     * dựa vào SAN (Subject Alternative Names).
     */
    public final boolean verifyDnsNames(String hostname, X509Certificate certificate) {
        hostname = hostname.toLowerCase(Locale.US);
        List<String> altNames = getSubjectAltNames(certificate, 2);
        for (String altName : altNames) {
            if (matchesDnsPattern(hostname, altName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The IP text is compared without normalising, so "::1" does not match "0:0:0:0:0:0:0:1".
     */
    public final boolean verifyIpAddresses(String hostname, X509Certificate certificate) {
        List<String> altNames = getSubjectAltNames(certificate, 7);
        for (int i = 0, size = altNames.size(); i < size; i++) {
            if (hostname.equalsIgnoreCase(altNames.get(i))) {
                return true;
            }
        }

        return false;
    }
}
