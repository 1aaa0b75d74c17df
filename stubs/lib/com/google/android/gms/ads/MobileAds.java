// Stand-in for com.google.android.gms.ads.MobileAds (play-services-ads, not served): ads show nothing and load
// nothing here, so there is nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
