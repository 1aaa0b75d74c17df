/*
 * Full-screen viewer for the user's avatar. initData binds the progress bar, the zoomable
 * PhotoView and the back button. loadData calls loadImage, which builds the avatar URL from the
 * stored avatar name and loads it with Glide; the progress bar is hidden when the load succeeds or
 * fails. With no avatar name, the progress bar is hidden at once and photo_default is used as the
 * placeholder. The adapter and presenter overrides return null, and onViewDetail is empty.
 */
package v2.mvp.ui.more.changeAvartar;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import uk.co.senab.photoview.PhotoView;

import unnamed.BaseRecyclerAdapter;
import unnamed.FragmentConstants;
import unnamed.ImageUtils;

import v2.mvp.base.activity.BaseListActivity;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import vn.com.cyretro.misafinancialbook.R;

public class ViewAvartarActivity extends BaseListActivity {

    /**
     * These views are assigned in initData and stay null until it runs; loadImage and showProgress
     * rely on them.
     */
    public PhotoView photoView;
    public ImageView backButton;
    public ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_view_avatar;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.viewRepresentativeImage;
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        return null;
    }

    @Override
    public void loadData() {
        loadImage();
    }

    @Override
    public void onViewDetail(Object o, int position) {

    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        progressBar = findViewById(R.id.progressBar);
        photoView = findViewById(R.id.photo_view);
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(this::onBackClicked);
    }

    public final void loadImage() {
        try {
            // The progress bar is shown before the branch; the listener callbacks hide it after a
            // load, and the else branch hides it directly.
            showProgress(true);
            if (!CommonUtils.isNullOrEmpty(UserSettings.getAvatarName())) {
                String urlImage = ImageUtils.getImageUrl(UserSettings.getAvatarName(), CommonEnum.ImageSource.Avatar.getValue());
                // asBitmap makes the listener below receive a Bitmap, matching its
                // RequestListener<Bitmap> type.
                Glide.with(this).asBitmap()
                        .load(Uri.parse(urlImage))
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                setProgressVisible(ViewAvartarActivity.this,false);
                                // Returning false lets Glide go on with its default handling, so
                                // the target still receives the failure or the loaded bitmap.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                setProgressVisible(ViewAvartarActivity.this,false);
                                return false;
                            }
                        }).into(photoView);
            } else {
                showProgress(false);
                // No URL is built in this branch; photo_default is given as the placeholder for
                // the photo view.
                Glide.with(this).asBitmap().load("").placeholder(R.drawable.photo_default).into(photoView);
            }
        } catch (Exception e) {
            // Any exception while starting the load is logged only, and the screen stays open.
            CommonUtils.logException(e, "ViewAvartarFragment  loadImage");
        }
    }

    public final void showProgress(boolean isShow) {
        // If progressBar is still null because initData has not run, the resulting exception is
        // caught and logged instead of propagating.
        try {
            if (isShow) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SelectedImageAttachmentControl.java");
        }
    }

    /**
     * Forwards to showProgress on the given instance; both Glide listener callbacks use it to hide
     * the progress bar.
     */
    public static void setProgressVisible(ViewAvartarActivity viewAvartarActivity, boolean b) {
        viewAvartarActivity.showProgress(b);

    }

    /**
     * This is the method-reference target for the back button and delegates to the base class's
     * onBack.
     */
    private void onBackClicked(View view) {
        onBack();
    }
}
