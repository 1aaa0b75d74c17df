/*
 * Binds a Google Mobile Ads NativeAd, carried by a NativeAdItem, into a NativeAdView row.
 * findViews caches the asset views. bindData fills each asset, hides any asset the ad lacks,
 * registers every asset view with the ad view, and finally attaches the ad. Items that are not
 * ads, or that hold a null ad, leave the row unchanged. Any exception during binding is swallowed.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.cyretro.finance.model.NativeAdItem;

public class NativeAdViewHolder extends BaseViewHolder<ListItem>{
    @Override
    public void findViews(View view) {
        // Every field used by bindData is assigned here, so this must run before binding.
        this.adView = view.findViewById(R.id.native_ad_view);
        this.headlineView = view.findViewById(R.id.ad_headline);


        this.bodyView = view.findViewById(R.id.ad_body);
        this.advertiserView = view.findViewById(R.id.ad_advertiser);

        this.iconView = view.findViewById(R.id.ad_app_icon);
        this.ctaButton = view.findViewById(R.id.ctaButton);
    }

    @Override
    public void bindData(ListItem item, int adapterPosition) {
        try {
            // Returning early leaves whatever an earlier bind put into these views.
            if (!(item instanceof NativeAdItem)) {
                return;
            }
            NativeAd mNativeAd = ((NativeAdItem) item).getNativeAd();
            if (mNativeAd == null) {
                return;
            }
            //Block for setting native ad details
            headlineView.setText(mNativeAd.getHeadline());
            adView.setHeadlineView(headlineView);
            // Setting INVISIBLE here is not final: the advertiser block below changes a missing
            // body to GONE.
            if (mNativeAd.getBody() == null) {
                bodyView.setVisibility(View.INVISIBLE);
            } else {
                this.bodyView.setVisibility(View.VISIBLE);
                this.bodyView.setText(mNativeAd.getBody());
            }
            adView.setBodyView(bodyView);
            if (mNativeAd.getCallToAction() == null) {
                // INVISIBLE keeps the button's space in the layout when the ad has no call to
                // action.
                ctaButton.setVisibility(View.INVISIBLE);
            } else {
                this.ctaButton.setVisibility(View.VISIBLE);
                this.ctaButton.setText(mNativeAd.getCallToAction());
            }
            adView.setCallToActionView(ctaButton);
            if (mNativeAd.getIcon() == null) {
                // A missing icon uses GONE, so it takes no space, unlike the button above.
                this.iconView.setVisibility(View.GONE);
            } else {
                this.iconView.setVisibility(View.VISIBLE);
                this.iconView.setImageDrawable(
                        mNativeAd.getIcon().getDrawable());
            }
            adView.setIconView(iconView);
            //Show the advertiser only when the ad has no body
            if (mNativeAd.getBody() == null) {
                //Show Advertiser TextView and bind it with native ad, if Advertiser is null, hide it
                if (mNativeAd.getAdvertiser() == null) {
                    advertiserView.setVisibility(View.GONE);
                } else {
                    advertiserView.setVisibility(View.VISIBLE);
                    advertiserView.setText(mNativeAd.getAdvertiser());
                }
                // Overrides the earlier INVISIBLE, so a bodiless ad collapses the body and may
                // show the advertiser in its place.
                this.bodyView.setVisibility(View.GONE);
            } else {
                //Otherwise hide the advertiser
                advertiserView.setVisibility(View.GONE);
            }

            //Set Advertiser view
            //Set native ad object to native ad view for interaction
            adView.setAdvertiserView(advertiserView);
            // Comes after every asset view is registered, so the ad view knows all of them when
            // the ad is attached.
            adView.setNativeAd(mNativeAd);
        }catch (Exception ex){}
    }

    /**
     * This field and those below are filled by findViews and are null until it runs.
     */
    public NativeAdView adView;
    public TextView headlineView;



    public TextView bodyView;
    public TextView advertiserView;

    public ImageView iconView;
    public Button ctaButton;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
    }
}
