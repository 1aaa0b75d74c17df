package unnamed;

import com.google.gson.Gson;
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
import com.google.gson.reflect.TypeToken;
import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.DBOption;
import com.cyretro.finance.model.EventDateSetting;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Advertising ViewHolder
 */
public class EventBannerViewHolder extends BaseViewHolder<ListItem> {
    /**
     * The context is used as the Glide request scope when loading the banner image.
     */
    public Context context;
    /**
     * When callback is null, the click and close handlers do nothing.
     */
    public final DashBoardView callback;
    public CardView adCard;
    public ImageView backgroundImage;

    public EventBannerViewHolder(View itemView, DashBoardView transactionListView, Context context) {
        super(itemView);
        this.callback = transactionListView;
        this.context = context;
    }

    /**
     * Opens the event link of the given setting.
     */
    private void onEventLinkClicked(EventDateSetting setting, View v) {
        if (callback != null) {
            callback.openWebsite(setting.getEventLink());
        }
    }

    /**
     * Closes the advertisement and disables the close button.
     */
    private void onCloseClicked(ImageView imgClose, View ignoredV) {
        if (callback != null) {
            callback.onBannerClosed();
            // After notifying the callback the close button stops taking clicks; findViews makes
            // it clickable again.
            imgClose.setClickable(false);
        }
    }

    @Override
    public void findViews(View itemView) {
        // imgClose is kept in a local variable and captured by the click lambda rather than stored
        // as a field.
        ImageView imgClose = itemView.findViewById(2131297290);
        adCard = itemView.findViewById( 2131296756);
        backgroundImage = itemView.findViewById( 2131297260);
        imgClose.setClickable(true);
        imgClose.setOnClickListener(v -> onCloseClicked(imgClose, v));
    }

    /**
     * bindData
     */
    @Override
    public void bindData(ListItem object, int pos) {
        try {
            Gson jsJsonConverter = new Gson();
            Type listRefType = new TypeToken<ArrayList<DBOption>>() {
            }.getType();
            // Gson returns null for a null JSON string, so a missing option list falls through the
            // null check below.
            ArrayList<DBOption> dbOptions = jsJsonConverter.fromJson(SettingsCache.getInstance().getString(AppConstants.ConfigKeys.dbOptionKey), listRefType);
            if (dbOptions != null && dbOptions.size() > 0) {
                // The banner option's value is looked up by key and parsed as EventDateSetting; a
                // missing value leaves setting null, and the card is left untouched.
                EventDateSetting setting = jsJsonConverter.fromJson(UserSettings.findOptionValue(AppConstants.ConfigKeys.bannerKey, dbOptions), EventDateSetting.class);
                if (setting != null) {
                    final String backgroundImageUrl = setting.getBackgroundImageUrl();
                    if (!TextUtils.isEmpty(backgroundImageUrl)) {
                        adCard.setVisibility(View.VISIBLE);
                        Glide.with(this.context).asBitmap().load(Uri.parse(backgroundImageUrl)).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                adCard.setVisibility(View.VISIBLE);
                                // Returning false lets Glide go on to put the bitmap into
                                // backgroundImage.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // A failed load hides the whole card, not just the image.
                                adCard.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(backgroundImage);
                    }
                    adCard.setOnClickListener(v -> onEventLinkClicked(setting, v));
                }
            }
        } catch (Exception e) {
            // Any exception is only logged, so the card keeps whatever visibility it had before
            // this bind.
            CommonUtils.logException(e, "AdvertisingViewHolder binData");
        }
    }
}
