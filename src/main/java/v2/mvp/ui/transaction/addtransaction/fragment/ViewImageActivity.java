/*
 * Full-screen image viewer. onCreate sets the layout, makes the back icon finish the activity and
 * calls loadImage. loadImage reads either a URI string or a byte array from the intent extras and
 * loads it with Glide into a zoomable PhotoView. A progress bar shows while loading and is hidden
 * by the Glide listener on both success and failure. Without any extras a default avatar drawable
 * is shown.
 */
package v2.mvp.ui.transaction.addtransaction.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.cyretro.finance.common.CommonUtils;

import uk.co.senab.photoview.PhotoView;


import vn.com.cyretro.misafinancialbook.R;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

/**
 * Extends plain Activity rather than the app's fragment base class, so it sets its own layout and
 * finds its own views.
 */
public class ViewImageActivity extends Activity {

    public PhotoView photoView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate sits inside the try, so a failure in it, in inflating the layout or in
        // finding views is only logged.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_view_image);

            ImageView ivBack = findViewById(R.id.ivBack);
            photoView = findViewById(R.id.photo_view);
            progressBar = findViewById(R.id.progress_bar);

            ivBack.setOnClickListener(this::onBackClick);
            loadImage();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ViewImageActivity.java");
        }
    }

    private void onBackClick(View view) {
        try {
            finish();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ViewImageActivity.java");
        }
    }

    public final void loadImage() {
        Bundle bundle = getIntent().getExtras();
        // When extras exist but hold neither key, the byte-array branch runs with a null array.
        if (bundle != null) {
            setProgressVisible(true);
            String uri = bundle.getString("Key_Image_Uri");
            byte[] byteArray = bundle.getByteArray("Key_Image_Bitmap");

            // A non-empty URI wins: when both extras are set, only the URI is loaded.
            if (!CommonUtils.isNullOrEmpty(uri)) {
                // asBitmap makes this request decode to a Bitmap, which is why this listener is
                // typed RequestListener<Bitmap> while the byte-array branch uses Drawable.
                Glide.with(this)
                        .asBitmap()
                        .load(Uri.parse(uri))
                        .listener(new RequestListener<Bitmap>() {

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                setProgressVisible(false);
                                // Returning false lets Glide go on with its normal handling of the
                                // result; true would mean the listener had handled it.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                setProgressVisible(false);
                                return false;
                            }
                        })
                        .into(photoView);
            } else {
                Glide.with(this)
                        .load(byteArray)
                        .listener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                setProgressVisible(false);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                setProgressVisible(false);
                                // Same as the URI branch: false leaves setting the decoded
                                // drawable on photoView to Glide.
                                return false;
                            }

                        })
                        .into(photoView);
            }
        } else {
            photoView.setImageResource(R.drawable.img_avatar_default);
        }
    }

    /**
     * hiển thị hoặc ẩn progress bar
     */
    public final void setProgressVisible(boolean isVisible) {
        try {
            // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
            if (isVisible)
                progressBar.setVisibility(View.VISIBLE);
            else
                progressBar.setVisibility(View.GONE);
        } catch (
                Exception ex) {
            CommonUtils.logException(ex, "SelectedImageAttachmentControl.java");
        }

    }
}
