/*
 * Receives the result of the widget's account image load and writes the icon into the widget's
 * RemoteViews, falling back to the account category's built-in icon when no bitmap arrives or the
 * load is cancelled.
 */
package v2.mvp.ui.more.widget.widget;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import unnamed.AccountIconMapper;
import unnamed.BitmapCallback;

import vn.com.cyretro.misafinancialbook.R;

public class ImageLoadCallback implements BitmapCallback {
    private final WidgetProviderV2 self;
    private final RemoteViews views;

    public ImageLoadCallback(WidgetProviderV2 self, RemoteViews views) {
        this.self = self;
        this.views = views;
    }
    @Override
    public void onResult(Bitmap... bitmaps) {
        // Only the first bitmap is used; a null or empty array is handled the same way as a failed
        // load.
        if (bitmaps != null && bitmaps.length > 0) {
            views.setImageViewBitmap(R.id.iv_icon, bitmaps[0]);
        } else {
            views.setImageViewResource(R.id.iv_icon, AccountIconMapper.getIconResId(WidgetProviderV2.getAccount(self).getAccountCategoryID()));
        }
    }

    @Override
    public void onCancel() {
        views.setImageViewResource(R.id.iv_icon, AccountIconMapper.getIconResId(WidgetProviderV2.getAccount(self).getAccountCategoryID()));
    }
}
