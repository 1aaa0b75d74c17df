// Stand-in for com.google.android.gms.ads.LoadAdError (play-services-ads, not served): why no ad came.
package com.google.android.gms.ads;

public class LoadAdError {
    /** The code of the SDK's "no fill" answer: the network had no ad to give. */
    static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;

    LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoadAdError(" + code + ", " + message + ")";
    }

    /** The error that ends every request here. */
    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No ad: ads are not loaded in this build");
    }
}
