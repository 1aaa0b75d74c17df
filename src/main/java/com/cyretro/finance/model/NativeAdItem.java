/*
 * Wraps a Google Mobile Ads native ad as a list row, and reports the native-ad view type from
 * CommonEnum as its item type.
 */
package com.cyretro.finance.model;

import com.google.android.gms.ads.nativead.NativeAd;
import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

public class NativeAdItem implements ListItem {

    private NativeAd nativeAd;
    public NativeAdItem(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }


    /**
     * Always the fixed native-ad value from the enum, whatever ad is held.
     */
    @Override
    public int getItemType() {
        return CommonEnum.EventViewType.VIEW_TYPE_NATIVE_AD.getValue();
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
