/*
 * Copies a UnifiedNativeAd into a UnifiedNativeAdMapper: headline, images, body, icon, call to
 * action, advertiser, star rating, store and price through the named setters, plus two values
 * passed through zzd and zze. It overrides both impression recording and click handling.
 * trackViews throws when the container view is a zzj or has an entry in zze.zza, and otherwise
 * does nothing.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.zze;
import com.google.android.gms.ads.formats.zzj;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import java.util.Map;

public final class NativeAdMapper extends UnifiedNativeAdMapper {

    public NativeAdMapper(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        setHeadline(nativeAd.zzh());
        setImages(nativeAd.zzk());
        setBody(nativeAd.zzf());
        setIcon(nativeAd.zzb());
        setCallToAction(nativeAd.zzg());
        setAdvertiser(nativeAd.zze());
        setStarRating(nativeAd.zzc());
        setStore(nativeAd.zzj());
        setPrice(nativeAd.zzi());
        zzd(nativeAd.zzd());
        setOverrideImpressionRecording(true);
        setOverrideClickHandling(true);
        zze(nativeAd.zza());
    }

    public final UnifiedNativeAd nativeAd;

    @Override
    public final void trackViews(View containerView, Map<String, View> clickableAssets,
            Map<String, View> nonClickableAssets) {
        if (containerView instanceof zzj) {
            // throw null raises a NullPointerException.
            throw null;
        }

        if ((zze)zze.zza.get(containerView) != null) {
            throw null;
        }
    }
}
