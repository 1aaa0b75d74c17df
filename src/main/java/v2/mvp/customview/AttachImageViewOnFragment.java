/*
 * Compound view that lets a user attach one image from the camera or the gallery, shows it in
 * place of a placeholder, and reports each shown or removed image to a ChooseImageListener. The
 * host should call setActivity before any picking, because it builds the launchers and supplies
 * the Activity that the casts of context and requestCameraPermission rely on. Clicks route to the
 * camera permission flow, the gallery chooser, a full-screen viewer or removal. Results arrive as
 * a CameraRollActivity.ResultEvent over EventBus, through the photo-picker callback, or through
 * handleActivityResult; each of these shows the image with showBitmap, which stores the full
 * bitmap and displays a scaled copy.
 */
package v2.mvp.customview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import unnamed.PickImageContract;
import unnamed.PickImageRequest;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.CustomGallery;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import unnamed.ImageUtils;
import unnamed.PermissionRequestCallback;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.ui.main.MainTabActivity;
import v2.mvp.ui.transaction.CameraRollActivity;
import v2.mvp.ui.transaction.addtransaction.fragment.ViewImageActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import vn.com.cyretro.misafinancialbook.R;

public class AttachImageViewOnFragment extends LinearLayout {
    /**
     * Request code given to the permission helper through PermissionRequestCallback.getRequestCode
     * for the CAMERA request.
     */
    private final int cameraPermissionRequestCode = 123;
    private final int sdCardPermissionRequestCode = 124;
    private ImageView imageView;
    private LinearLayout libraryOption;
    private ImageView removeButton;
    private LinearLayout placeholderLayout;
    private RelativeLayout imageContainer;
    private LinearLayout cameraOption;

    /**
     * Sử dụng modern Activity Result API
     */
    private ActivityResultLauncher<PickImageRequest> pickMediaLauncher;
    /**
     * Built in setActivity like pickMediaLauncher; on RESULT_OK it re-posts its result data as an
     * EventBus event.
     */
    private ActivityResultLauncher<Intent> takePictureLauncher;
    
    /**
     * Starts as the constructor context and is replaced by the activity in setActivity; the
     * (Activity) casts below depend on it being an Activity.
     */
    private Context context;
    private ChooseImageListener chooseImageListener;
    /**
     * Last full-size bitmap given to showBitmap or setImage(Bitmap); the viewer and the error
     * fallback in onEventSelectorImage reuse it.
     */
    private Bitmap bitmap;
    /**
     * Set only by setImage(String); the viewer uses it only when no bitmap is stored.
     */
    private String imagePath;
    /**
     * Preferred by the viewer over compressing the bitmap; set from the gallery file path, the
     * picker uri, or the gallery copy of a captured image.
     */
    private Uri imageUri;
    /**
     * Type passed with each shown image: 0 after a camera tap, -1 after a library tap; removeImage
     * always reports 1 instead.
     */
    private int selectedType = -1;
    /**
     * Null until setActivity, and then requestCameraPermission matches no branch and does nothing.
     */
    private Activity activity;
    private CallbackStartActivityForResult callbackStartActivityForResult;

    public AttachImageViewOnFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * Opens an image chooser, subscribing to EventBus first so that a
     * CameraRollActivity.ResultEvent reaches onEventSelectorImage.
     */
    @AfterPermissionGranted(sdCardPermissionRequestCode)
    private void requireExtendSDCardTask() {
        // Unregistering before registering keeps a repeated tap from registering twice, which
        // EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);

        /**
         * - Dùng Photo Picker cho Android 13 (API 33+)
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33+ the system photo picker is used once setActivity has built the launcher;
            // its result comes through the launcher callback, not EventBus, so the subscription is
            // dropped right after launching.
            if (pickMediaLauncher != null) {
                try {
                    // Launch Photo Picker
                    PickImageRequest request = new PickImageRequest();
                    pickMediaLauncher.launch(request, null);
                    EventBus.getDefault().unregister(this);
                } catch (IllegalStateException e) {
                    // If launching throws, fall back to the in-app CameraRollActivity, which
                    // answers over EventBus while this view is still subscribed.
                    CommonUtils.logException(e, "AttachImageViewOnFragment requireExtendSDCardTask - Launcher launch failed");
                    // Fallback: mở CameraRollActivity
                    Intent intent = new Intent(context, CameraRollActivity.class);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context, CameraRollActivity.class);
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
        } else {
            // Below API 33 the in-app CameraRollActivity is the only route.
            Intent intent = new Intent(context, CameraRollActivity.class);
            intent.putExtra("type", 1);
            context.startActivity(intent);
        }
    }

    public AttachImageViewOnFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Hands a CAMERA permission request to the host's helper, chosen by the runtime type of
     * activity; the callback's reset starts the camera. MainTabActivity is reached through
     * getInstance rather than the stored reference, and any other activity type is ignored.
     */
    public void requestCameraPermission() {
        try {
            PermissionRequestCallback onContinuteAfterRequest = new PermissionRequestCallback() {
                @Override
                public String[] getPermissions() {
                    return new String[]{Manifest.permission.CAMERA};
                }

                @Override
                public String getLabel() {
                    return null;
                }

                @Override
                public void reset() {
                    try {
                        startCamera();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "AttachImageViewOnFragment onContinuteAfterRequest");
                    }
                }

                @Override
                public int getRequestCode() {
                    return cameraPermissionRequestCode;
                }
            };
            if (this.activity instanceof MainTabActivity) {
                MainTabActivity.getInstance().requestPermissions(onContinuteAfterRequest);
            } else if (this.activity instanceof BaseNormalActivity) {
                ((BaseNormalActivity) this.activity).requestPermissions(onContinuteAfterRequest);
            } else if (this.activity instanceof MISAFragmentActivity) {
                ((MISAFragmentActivity) this.activity).requestPermissions(onContinuteAfterRequest);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AttachImageViewOnFragment  cameraTask");
        }
    }

    /**
     * Shows the placeholder and notifies the listener with a null bitmap and type 1; bitmap,
     * imagePath and imageUri keep their old values.
     */
    private void removeImage() {
        showPlaceholder();
        if (chooseImageListener != null) {
            chooseImageListener.onImageChosen(null, 1);
        }
    }

    /**
     * Handles one chooser result on the main thread. The finally block always unsubscribes, so
     * later posts are ignored until the next library tap registers again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelectorImage(CameraRollActivity.ResultEvent event) {
        try {
            if (event != null) {
                try {

                    // The height is reset and the old image cleared before the new one is decoded.
                    imageView.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.image_layout_height);
                    imageView.setImageBitmap(null);
                    Bitmap bitmap = null;

                    // Extras come from CameraRollActivity; if they lack SELECTED_PHOTOS, bitmap
                    // stays null and the cleared view is left without a new image or a listener
                    // call.
                    if (event.data != null && event.data.getExtras() != null) {
                        CustomGallery customGallery = (CustomGallery) event.data.getExtras().getSerializable("SELECTED_PHOTOS");
                        if (customGallery != null) {
                            imageUri = Uri.parse("file://" + customGallery.getSdcardPath());
                            bitmap = ImageUtils.decodeSampledFromUri(imageUri, (Activity) context);
                        }
                    } else {
                        bitmap = CommonUtils.getBitmapFromGalleryIntent((Activity) context, event.data);
                        // Without extras the intent is read as a gallery or camera result, and the
                        // bitmap is saved to the gallery to obtain a uri for the viewer.
                        imageUri = ImageUtils.saveBitmapToGallery(context, bitmap);
                    }

                    if (bitmap != null) {
                        // showBitmap returns the scaled copy, or null if displaying failed; the
                        // listener receives the scaled copy.
                        bitmap = showBitmap(bitmap);
                    }

                    if (chooseImageListener != null && bitmap != null) {
                        chooseImageListener.onImageChosen(bitmap, selectedType);
                    }
                } catch (Exception ex) {
                    // On failure the previously stored bitmap is redisplayed and re-reported, so
                    // the view is not left blank after the clear above.
                    CommonUtils.logException(ex, "AttachImageViewOnFragment onEventSelectorImage");
                    if (this.bitmap != null) {
                        setImage(this.bitmap);
                    }
                    if (chooseImageListener != null && this.bitmap != null) {
                        chooseImageListener.onImageChosen(this.bitmap, selectedType);
                    }
                }
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setChooseImageListener(ChooseImageListener chooseImageListener) {
        this.chooseImageListener = chooseImageListener;
    }

    /**
     * Drops any subscription still held when the view leaves the window, such as one from a
     * chooser that posted nothing; isRegistered keeps this from unregistering twice.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only the two source options stop responding; tapping the image or the remove button still
     * works.
     */
    public void disableOptions() {
        libraryOption.setClickable(false);
        cameraOption.setClickable(false);
    }

    public void showPlaceholder() {
        imageContainer.setVisibility(GONE);
        placeholderLayout.setVisibility(VISIBLE);
    }

    /**
     * Inflates the layout into this view and routes all four clickable children to clickListener;
     * an exception is only logged and leaves the later fields null.
     */
    private void initView(Context context) {
        try {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = mInflater.inflate(R.layout.layout_attach_image_view, this, true);
            cameraOption = rootView.findViewById(R.id.layout_camera);
            libraryOption = rootView.findViewById(R.id.layout_library);
            placeholderLayout = rootView.findViewById(R.id.placeholder_layout);
            imageContainer = rootView.findViewById(R.id.image_container);
            imageView = rootView.findViewById(R.id.image_view);
            removeButton = rootView.findViewById(R.id.image_remove_view);

            imageView.setOnClickListener(clickListener);
            cameraOption.setOnClickListener(clickListener);
            libraryOption.setOnClickListener(clickListener);
            removeButton.setOnClickListener(clickListener);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AttachImageView init");
        }
    }

    /**
     * Khởi tạo Activity Result Launchers
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
        // From here on, the (Activity) casts and Glide.with use this activity.
        this.context = activity;
        
        if (activity != null) {
            try {
                // Khởi tạo Photo Picker launcher cho Android 13+
                pickMediaLauncher = new ActivityResultLauncher<PickImageRequest>() {
                    @Override
                    public void launch(PickImageRequest input, ActivityOptionsCompat callback) {
                        activity.getActivityResultRegistry()
                            .register("pickMedia",
                                new PickImageContract(),
                                uri -> {
                                    // A null uri leaves the view and the listener untouched.
                                    if (uri != null) {
                                        try {
                                            // Loads the full bitmap from the content resolver,
                                            // shows and reports a scaled copy, and only then
                                            // records the uri; if loading throws, imageUri keeps
                                            // its old value.
                                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                                            Bitmap bitmapScale = showBitmap(bitmap);
                                            if (chooseImageListener != null && bitmapScale != null) {
                                                chooseImageListener.onImageChosen(bitmapScale, selectedType);
                                            }
                                            imageUri = uri;
                                        } catch (Exception e) {
                                            CommonUtils.logException(e, "AttachImageViewOnFragment pickMedia");
                                        }
                                    }
                                })
                            .launch(input);
                    }
                    
                    @Override
                    public ActivityResultContract<PickImageRequest, ?> getContract() {
                        return new PickImageContract();
                    }
                    
                    @Override
                    public void unregister() {
                        // No-op
                    }
                };

                // Khởi tạo Take Picture launcher
                takePictureLauncher = new ActivityResultLauncher<Intent>() {
                    @Override
                    public void launch(Intent input, ActivityOptionsCompat callback) {
                        // Starts the intent and, on RESULT_OK, posts its data as a ResultEvent so
                        // it is handled like a gallery result, but only while this view is
                        // subscribed; other result codes are dropped.
                        activity.getActivityResultRegistry()
                            .register("takePicture",
                                new ActivityResultContracts.StartActivityForResult(),
                                result -> {
                                    if (result.getResultCode() == Activity.RESULT_OK) {
                                        try {
                                            EventBus.getDefault().post(new CameraRollActivity.ResultEvent(result.getData()));
                                        } catch (Exception ex) {
                                            CommonUtils.logException(ex, "AttachImageViewOnFragment takePictureLauncher");
                                        }
                                    }
                                })
                            .launch(input);
                    }
                    
                    @Override
                    public ActivityResultContract<Intent, ?> getContract() {
                        return new ActivityResultContracts.StartActivityForResult();
                    }
                    
                    @Override
                    public void unregister() {
                        // No-op
                    }
                };
            } catch (Exception e) {
                CommonUtils.logException(e, "AttachImageViewOnFragment setActivity - Launcher registration failed");
            }
        }
    }

    /**
     * One listener for the four children, chosen by view id; both source options notify
     * callbackStartActivityForResult and set selectedType before starting their flow.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_camera:
                    if (callbackStartActivityForResult != null) {
                        callbackStartActivityForResult.onActivityLaunch();
                    }
                    CommonUtils.logEventFirebase("Chụp_ảnh");
                    selectedType = 0;
                    requestCameraPermission();
                    break;
                case R.id.layout_library:
                    if (callbackStartActivityForResult != null) {
                        callbackStartActivityForResult.onActivityLaunch();
                    }
                    CommonUtils.logEventFirebase("Chọn_ảnh_từ_thư_viện");
                    selectedType = -1;
                    AttachImageViewOnFragment.this.requireExtendSDCardTask();
                    break;
                case R.id.image_view:
                    // run is called directly on the main thread, not posted; it opens the viewer
                    // with the stored bitmap, path and uri.
                    imageView.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.image_layout_height);
                    RunnableViewImage runnableViewImage = new RunnableViewImage(context, bitmap, imagePath, imageUri);
                    runnableViewImage.run();
                    break;
                case R.id.image_remove_view:
                    removeImage();
                    break;
            }
        }
    };

    /**
     * Hiển thị ảnh lên
     *
     * @param bitmap ảnh muốn set
     */
    public void setImage(Bitmap bitmap) {
        // Like showBitmap, but it sets the scaled bitmap directly without Glide, returns nothing
        // and does not notify the listener.
        try {
            this.bitmap = bitmap;
            Bitmap bitmapScale = ImageUtils.scaleDownBitmap(bitmap);
            imageView.setImageBitmap(bitmapScale);
            placeholderLayout.setVisibility(GONE);
            imageContainer.setVisibility(VISIBLE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AttachImageViewOnFragment setImage");
        }
    }

    /**
     * The host must forward its onActivityResult here to receive the capture started by
     * startCamera. The listener is called before the gallery save, and gets the scaled copy, which
     * is null if showBitmap caught an error.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // 200 is the camera capture request started in startCamera
            if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
                imageView.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.image_layout_height);
                imageView.setImageBitmap(null);
                Bitmap bitmapScale = showBitmap(CommonUtils.getBitmapFromGalleryIntent((Activity) context, data));
                if (chooseImageListener != null) {
                    chooseImageListener.onImageChosen(bitmapScale, selectedType);
                }
                // The scaled copy, not the original, is saved and its uri kept for the viewer.
                imageUri = ImageUtils.saveBitmapToGallery(context, bitmapScale);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AttachImageViewOnFragment onActivityResult");
        }
    }

    /**
     * Stores the full bitmap, loads a scaled-down copy into imageView through Glide without the
     * memory cache, and swaps the placeholder for the image container. Returns the scaled copy, or
     * null after logging any exception.
     */
    public Bitmap showBitmap(Bitmap bitmap) {
        try {
            this.bitmap = bitmap;
            Bitmap bitmapScale = ImageUtils.scaleDownBitmap(bitmap);
            Glide.with(context)
                    .load(bitmapScale)
                    .skipMemoryCache(true)
                    .into(imageView);
            placeholderLayout.setVisibility(GONE);
            imageContainer.setVisibility(VISIBLE);
            return bitmapScale;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AttachImageViewOnFragment setImage");
            return null;
        }
    }

    private void startCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                File photoFile = null;
                Uri photoURI = null;
                File dir = context.getExternalCacheDir();
                if (dir != null) {
                    String fileName = "pickImageResult.jpeg";
                    photoFile = new File(dir.getPath(), fileName);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoURI = FileProvider.getUriForFile(context, context.getString(R.string.provider), photoFile);
                    } else {
                        photoURI = Uri.fromFile(photoFile);
                    }
                }
                // If no external cache directory exists, EXTRA_OUTPUT is null.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                ((Activity) context).startActivityForResult(intent, 200);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AttachImageViewOnFragment  startCamera");
        }
    }

    /**
     * Kiểm tra imagePath
     * push vào RelativeLayout
     */
    public void setImage(String imagepath) {
        // Loads a path or uri string with Glide; onResourceReady passes the decoded bitmap to the
        // listener and returns false so Glide still puts it into imageView. this.bitmap is not
        // changed, so the viewer falls back to imagePath only when no bitmap was stored before.
        try {
            this.imagePath = imagepath;
            imageView.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.image_layout_height);
            // A null or empty path only resets the height and leaves the placeholder state
            // unchanged.
            if (!CommonUtils.isNullOrEmpty(imagepath)) {
                Glide.with(context)
                        .asBitmap()
                        .load(Uri.parse(imagepath))
                        .listener(new RequestListener<Bitmap>() {

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> imageTarget, DataSource dataSource, boolean b) {
                                if (chooseImageListener != null) {
                                    chooseImageListener.onImageChosen(bitmap, selectedType);
                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> imageTarget, boolean b) {
                                // Load failures are not reported to the listener; Glide's default
                                // failure handling applies.
                                return false;
                            }
                        })
                        .into(imageView);
                placeholderLayout.setVisibility(GONE);
                imageContainer.setVisibility(VISIBLE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AttachImageViewOnFragment  setImage");
        }
    }

    public void hideRemoveButton() {
        removeButton.setVisibility(GONE);
    }

    public void setiCallbackStartActivityForResult(CallbackStartActivityForResult callbackStartActivityForResult) {
        this.callbackStartActivityForResult = callbackStartActivityForResult;
    }

    /**
     * Receives each shown image with selectedType, or null with type 1 on removal.
     */
    public interface ChooseImageListener {
        void onImageChosen(Bitmap bitmap, int type);
    }

    /**
     * Called when a camera or library tap is handled, before the permission request or chooser
     * starts.
     */
    public interface CallbackStartActivityForResult {
        void onActivityLaunch();
    }

    /**
     * Builds the ViewImageActivity intent with the context held weakly. With a bitmap it sends
     * imageUri as a string when present, otherwise the compressed bytes; with no bitmap it sends
     * imagePath; with neither, nothing starts.
     */
    private static class RunnableViewImage implements Runnable {
        private WeakReference<Context> contextReference;
        private Bitmap bitmap;
        private String imagePath;
        private Uri imageUri;

        public RunnableViewImage(Context context, Bitmap bitmap, String imagePath, Uri imageUri) {
            this.bitmap = bitmap;
            this.imagePath = imagePath;
            this.imageUri = imageUri;
            contextReference = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                Intent intent = new Intent(contextReference.get(), ViewImageActivity.class);
                Bundle bundle = new Bundle();

                if (bitmap != null) {
                    if (imageUri != null) {
                        bundle.putString("Key_Image_Uri", imageUri.toString());
                    } else {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        ImageUtils.compressWithSizeQuality(bitmap, stream);
                        bundle.putByteArray("Key_Image_Bitmap", stream.toByteArray());
                    }
                    intent.putExtras(bundle);
                    contextReference.get().startActivity(intent);
                } else if (!CommonUtils.isNullOrEmpty(imagePath)) {
                    bundle.putString("Key_Image_Uri", imagePath);
                    intent.putExtras(bundle);
                    contextReference.get().startActivity(intent);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RunnableViewImage  run");
            }
        }
    }
}
