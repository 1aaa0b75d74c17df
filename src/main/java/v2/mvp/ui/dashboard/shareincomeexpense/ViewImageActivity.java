/*
 * Full-screen activity that shows an avatar passed in its extras, with a spinner while it loads
 * and a close button that finishes the activity. onCreate binds the views and calls loadImage.
 * loadImage prefers the "Key_Image_Uri" string, falls back to the "Key_Image_Bitmap" byte array,
 * and otherwise shows the default avatar. Both Glide loads hide the spinner from their listeners,
 * whether the load succeeds or fails.
 */
package v2.mvp.ui.dashboard.shareincomeexpense;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.cyretro.finance.common.CommonUtils;

import java.io.ByteArrayOutputStream;

import uk.co.senab.photoview.PhotoView;

import unnamed.ImageUtils;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import vn.com.cyretro.misafinancialbook.R;

public class ViewImageActivity extends Activity {
    public PhotoView photoView;
    public ProgressBar progressBar;

    /**
     * Wired to the close button in onCreate.
     */
    private void closeActivity(View view) {
        try {
            this.finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "ViewImageActivity.java");
        }
    }

    /**
     * Loading ảnh
     */
    public final void loadImage() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The spinner is hidden from the Glide listeners, or directly when the fallback branch
            // sets a resource.
            showProgress(true);
            String uri = bundle.getString("Key_Image_Uri");
            byte[] byteArray = bundle.getByteArray("Key_Image_Bitmap");
            // Built from CommonUtils.getAvatarName with the accent color resource; it is used only
            // as the placeholder for the URL load.
            Bitmap bitmap = CommonUtils.createInitialsBitmapWithColor(CommonUtils.getAvatarName(), R.color.colorAccent);
            ImageUtils.compressWithSizeQuality(bitmap, new ByteArrayOutputStream());
            Drawable avatarDrawable = new BitmapDrawable(this.getResources(), bitmap);
            // The URL wins whenever it is non-empty, even when bytes were also passed. For
            // example, a freshly picked avatar sent together with a server URL still shows the
            // server image.
            if (!CommonUtils.isNullOrEmpty(uri)) {
                // Loads the URL as a Bitmap. Both listener methods return false, so Glide still
                // sets the result, or the failure state, on the PhotoView.
                Glide.with(this).asBitmap().load(Uri.parse(uri)).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean b) {
                        showProgress(false);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        showProgress(false);
                        return false;
                    }
                }).placeholder(avatarDrawable).into(photoView);
            } else if (byteArray != null) {
                // Reached only with an empty URL, and unlike the URL load it has no placeholder.
                Glide.with(this).load(byteArray).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        showProgress(false);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        showProgress(false);
                        return false;
                    }
                }).into(photoView);
            } else {
                showProgress(false);
                photoView.setImageResource(R.drawable.avatar_default);
            }

        } else {
            // Without extras the spinner is not touched and keeps whatever visibility the layout
            // gives it.
            photoView.setImageResource(R.drawable.avatar_default);
        }
    }

    /**
     * Hiển thị tiến trình
     *
     * @param show: true- hiển thị ,false -> ẩn
     */
    public final void showProgress(boolean show) {
        try {
            if (show) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedImageAttachmentControl.java");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Any exception during setup, including one from loadImage, is logged. The activity
            // stays open with whatever had been set up by then.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_view_image);
            ImageView closeImage = findViewById(R.id.btnClose);
            photoView = findViewById(R.id.photoView);
            progressBar = findViewById(R.id.progressBar);
            closeImage.setOnClickListener(view -> closeActivity(view));
            loadImage();
        } catch (Exception e) {
            CommonUtils.logException(e, "ViewImageActivity.java");
        }
    }
}
