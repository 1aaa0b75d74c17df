/*
 * Hosts a banner AdView inflated from a layout and decides at creation whether to request an ad or
 * hide the view. isAdsEnabled checks network, premium status, a time window after account creation
 * and a per-app switch from the settings list. The ad listener shows the view on load and hides it
 * on failure, both through setAdsViewVisibility, which re-checks isAdsEnabled so the view cannot
 * be shown while ads are off. The host calls pauseAd, resumeAd and destroyAd from its own
 * lifecycle.
 */
package v2.mvp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AdsManageArea;

import java.util.Date;
import java.util.List;
import vn.com.cyretro.misafinancialbook.R;

public class CustomViewGoogleAdMob extends LinearLayout {
    public AdView adView;
    /**
     * context
     */
    public Context context;

    public CustomViewGoogleAdMob(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stored before init so the field is set when loading starts.
        this.context = context;
        init(context, attrs);
    }

    public CustomViewGoogleAdMob(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public final void init(final Context context, AttributeSet attrs) {
        try {
            String mInflaterService = Context.LAYOUT_INFLATER_SERVICE;

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(mInflaterService);
            View rootView = inflater.inflate(R.layout.custom_admod, this, true);

            adView = rootView.findViewById(R.id.ads_view);
            AdRequest adRequest = new AdRequest.Builder().build();
            // When ads are off, no request is sent and the view is hidden at once.
            if (isAdsEnabled()) {
                adView.loadAd(adRequest);
            } else {
                setAdsViewVisibility(false);
            }
            // Both callbacks go through setAdsViewVisibility, so eligibility is evaluated again at
            // load time, not only at creation.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    try {
                        setAdsViewVisibility(false);
                    } catch (Exception e) {
                        CommonUtils.logException(e, "CustomViewGoogleAdMob onAdFailedToLoad");
                    }
                }

                @Override
                public void onAdLoaded() {
                    try {
                        super.onAdLoaded();
                        setAdsViewVisibility(true);
                    } catch (Exception e) {
                        CommonUtils.logException(e, "CustomViewGoogleAdMob onAdLoaded");
                    }
                }
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomGoogleAdMob init");
        }
    }

    /**
     * Checks in order: offline gives false, premium gives false, too soon after account creation
     * gives false. With no area list it gives true; otherwise the first entry named "SoThuChi",
     * matched case-insensitively, decides. No matching entry or an exception gives true.
     */
    public final boolean isAdsEnabled() {
        try {
            if (!CommonUtils.isNetworkConnected()) {
                return false;
            }
            if (CommonUtils.isUserPremium()) {
                return false;
            }
            /****check time show ads
             */
            Date createdDate = UserSettings.getCreatedDate();
            // Example: created 10 hours ago with a 24-hour setting, 10 <= 24, so ads stay off; a
            // null date skips this check.
            if (createdDate != null && CommonUtils.getHoursBetween(createdDate, CommonUtils.getCurrentDate(true)) <= SettingsCache.getInstance().getTimeShowAds()) {
                return false;
            }
            /****check status ads
             */
            List<AdsManageArea> adsManageAreas = UserSettings.getAdsManageAreas();
            if (adsManageAreas == null || adsManageAreas.isEmpty()) {
                return true;
            }
            for (AdsManageArea item : adsManageAreas) {
                if ("SoThuChi".equalsIgnoreCase(item.getAppName())) {
                    return item.isStatus();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomViewGoogleAdMob configViewAds");
        }
        return true;
    }


    /***
     * destroy
     */
    public void destroyAd() {
        try {
            // adView is null if init failed before binding it, hence the checks in all three
            // lifecycle methods.
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomViewGoogleAdMob onDestroy");
        }
    }

    /***+
     * onpause
     */
    public void pauseAd() {
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomViewGoogleAdMob onPause");
        }
    }

    /***
     * onresume
     */
    public void resumeAd() {
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CustomViewGoogleAdMob onResume");
        }
    }


    /***+
     * Show/hidden admod layout
     *
     * @param visible
     */
    public void setAdsViewVisibility(boolean visible) {
        // A true argument shows the view only if ads are still enabled; otherwise it is always
        // hidden.
        try {
            if (isAdsEnabled()) {
                if (visible) {
                    adView.setVisibility(VISIBLE);
                } else {
                    adView.setVisibility(GONE);
                }
            } else {
                adView.setVisibility(GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MainTabActivity setAdsViewVisibility");
        }
    }
}
