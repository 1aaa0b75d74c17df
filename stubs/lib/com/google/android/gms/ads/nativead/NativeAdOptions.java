// Stand-in for com.google.android.gms.ads.nativead.NativeAdOptions (play-services-ads, not served).
package com.google.android.gms.ads.nativead;

/**
 * Lacks the library's option setters.
 */
public class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
