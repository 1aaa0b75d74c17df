/*
 * Shows a dismissible advertising banner as a row of the dashboard list. findViews wires the close
 * icon. A tap on it adds one to a close counter kept per banner id in SettingsCache and then tells
 * the listener the banner was closed. bindData reads the current banner from SettingsCache, loads
 * its image into the card with Glide when it has a URL, and makes a tap on the card ask the
 * listener to open the banner's website. Neither tap does anything when the holder was built with
 * a null listener.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.serviceresult.BannerPopupItem;

public class AdvertisingViewHolder extends BaseViewHolder<ListItem> {
    public final DashBoardView listener;
    public ImageView bannerImage;
    public CardView bannerCard;
    public Context context;

    public AdvertisingViewHolder(View view, DashBoardView listener, Context context){
        super(view);
        this.listener = listener;
        this.context = context;
    }

    private void onWebsiteClicked(BannerPopupItem bannerPopupItem, View view){
        if(this.listener!=null){
            this.listener.openWebsite(bannerPopupItem.getUrlWebsite());
        }
    }

    /**
     * The banner is read again from SettingsCache rather than taken from the bound item, so the
     * counter follows whatever banner is cached at tap time.
     */
    private void onCloseClicked(ImageView img, View view){
        if(this.listener!=null){
            BannerPopupItem bannerPopupItem = SettingsCache.getInstance().getBannerImage();
            int countView = SettingsCache.getInstance().getIntOrMinusOne("Key_CountCloseBannerImage"+bannerPopupItem.getId());
            // A stored count above zero is incremented, so 2 becomes 3. Any other value, including
            // the -1 the getter name suggests for a missing key, is replaced by 1.
            if(countView>0) {
                SettingsCache.getInstance().saveInt("Key_CountCloseBannerImage"+bannerPopupItem.getId(), countView+1);
            } else {
                SettingsCache.getInstance().saveInt("Key_CountCloseBannerImage"+bannerPopupItem.getId(), 1);
            }
            this.listener.onBannerClosed();
            // Stops this view from treating later taps as clicks, so the counter is not raised
            // again. Only findViews makes it clickable.
            img.setClickable(false);
        }
    }

    @Override
    public void findViews(View view) {
        ImageView imgClose = view.findViewById(R.id.img_close);
        bannerCard = view.findViewById(R.id.banner_card_view);
        bannerImage = view.findViewById(R.id.img_item_advertising);
        imgClose.setClickable(true);
        imgClose.setOnClickListener((v)->onCloseClicked(imgClose, v));
    }

    @Override
    public void bindData(ListItem item, int position) {
        // Any failure while binding is logged instead of being thrown out of the list's bind call.
        try {
            final BannerPopupItem bannerPopupItem = SettingsCache.getInstance().getBannerImage();
            if (bannerPopupItem != null) {
                String urlImage = bannerPopupItem.getUrlImage();
                // With an empty URL the card's visibility is left as it was and no image is
                // loaded, but the tap handler below is still attached.
                if(!TextUtils.isEmpty(urlImage)) {
                    bannerCard.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .asBitmap()
                            .load(Uri.parse(urlImage))
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(bannerImage);
                }
                // The lambda captures this bound banner, so a tap opens the URL the banner had at
                // bind time.
                bannerCard.setOnClickListener((v)->{ onWebsiteClicked(bannerPopupItem,v); });
            }
        } catch (Exception ex){
            CommonUtils.logException(ex, "AdvertisingViewHolder binData");
        }
    }
}
