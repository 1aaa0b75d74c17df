/*
 * Shows a popup dialog whose body is an image loaded from a URL with Glide. Tapping the image
 * opens targetUrl, and the close button dismisses the dialog. onResume sizes the window to 80% of
 * the display width, with a height of four thirds of that width. When the dialog is destroyed, a
 * per-banner close counter in SettingsCache is raised for whichever popup banner is cached at that
 * moment.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.serviceresult.BannerPopupItem;

public class BigUpdateDialog extends BaseButtonDialogFragment {
    public String targetUrl;
    public String imageUrl;
    /**
     * Glide loads with this stored context, while openTargetUrl uses the fragment's own
     * getContext().
     */
    public Context context;
    public BigUpdateDialog(Context context, String imageUrl, String targetUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background means only the layout's own drawing shows around the
        // image.
        getDialog().getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public ButtonConfig defaultPositiveAction() {
        // Neither default action is configured; the dialog is closed through its own close button.
        return null;
    }

    @Override
    public ButtonConfig defaultNegativeAction() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_big_update;
    }

    @Override
    public void bindContent(View view) {
        try{
            final ImageView bannerImageView = view.findViewById(R.id.dbuImageView);
            ImageView dismissButton = view.findViewById(R.id.dbuCloseButton);
            ProgressBar loadingProgressBar = view.findViewById(R.id.progressBanner);
            // Loads imageUrl as a Bitmap. The listener only hides the spinner and returns false in
            // both callbacks, so Glide still handles the result and puts it into bannerImageView
            // as usual.
            Glide.with(this.context).asBitmap().load(Uri.parse(imageUrl)).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                   // On failure the progress bar stays visible, because only onResourceReady hides
                   // it.
                   return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    loadingProgressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(bannerImageView);


            bannerImageView.setOnClickListener(v -> openTargetUrl(v));

            dismissButton.setOnClickListener(v -> onDismissClick(v));


        }catch(Exception ex){
            // An exception from the view lookups or the request setup is only logged, and the
            // dialog is left without click handlers.
            CommonUtils.logException(ex, "DialogBigUpdate dialogGettingStarted");
        }
    }
    private void onDismissClick(View v){
        dismiss();
    }

    private void openTargetUrl(View view) {
        // A null or empty targetUrl makes a tap on the image do nothing.
        if(targetUrl != null && !targetUrl.isEmpty()){
            CommonUtils.openUrl(getContext(),targetUrl);
        }
    }
    @Override
    public void onDestroy() {
        BannerPopupItem bannerPopupItem = SettingsCache.getInstance().getPopupBanner();
        if(bannerPopupItem != null){
            // The key is a fixed prefix plus the banner id, so each banner has its own counter. A
            // stored 3 becomes 4, while a missing or non-positive value is replaced by 1.
            int countClose = SettingsCache.getInstance().getIntOrMinusOne("Key_CountClosePopupImage" + bannerPopupItem.getId());
            if(countClose > 0){
                SettingsCache.getInstance().saveInt("Key_CountClosePopupImage" + bannerPopupItem.getId(), countClose + 1);
            }else{
                SettingsCache.getInstance().saveInt("Key_CountClosePopupImage" + bannerPopupItem.getId(), 1);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        Point point = new Point();

        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(point);
        // This uses integer math. On a 1080-pixel-wide display, width is 864 and height is 864 / 3
        // * 4 = 1152. Dividing before multiplying drops any remainder of width / 3.
        int width = (int) (point.x * 0.8);
        int height = width / 3 * 4;
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
    }
}
