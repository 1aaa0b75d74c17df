/*
 * Shows device photos in a three-column grid and hands a tapped photo, or a new camera capture, to
 * subscribers of the default EventBus as a ResultEvent. initData sizes the cells, wires the
 * adapter and click listener, reads the single-selection flag and requests media read permissions,
 * whose callback reset starts loading. LoadImageThread posts the MediaStore query and the adapter
 * refresh to the activity's handler. A tap toggles the item, records it in selectedImage, then
 * posts it and finishes at once. The toolbar's right button requests camera permissions and
 * launches the capture intent, and a successful result with request code 200 is posted unchanged
 * before the screen closes.
 */
package v2.mvp.ui.transaction;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.facebook.R;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.CustomGallery;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import unnamed.PermissionRequestCallback;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomToolbarV2;
import org.greenrobot.eventbus.EventBus;

public class CameraRollActivity extends BaseNormalActivity {
    public GalleryAdapter adapter;
    /**
     * Side length in pixels of each square grid cell, computed in initData and applied to every
     * newly inflated cell in getView.
     */
    public  int imageSize;
    public TextView emptyTextView;
    public Handler handler;
    public final int permissionRequestCode = 123;
    public boolean singleSelected;
    /**
     * Last tapped cell and its position, used only in single-select mode; a position of -1 means
     * nothing has been tapped yet.
     */
    public View selectedView;
    public int selectedPosition = -1;
    /**
     * Last item passed through toggleSelection; it starts as an empty CustomGallery, so it is
     * never null.
     */
    public CustomGallery selectedImage = new CustomGallery();


    /**
     * Event carrying the selected or captured photo back to the caller
     */
    public static class ResultEvent {
        public Intent data;

        public ResultEvent(Intent data) {
            this.data = data;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_gallery;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void initData() {
        try {
            int gridGap = getResources().getDimensionPixelSize(R.dimen.medium_padding);
            // Screen width minus a gap on each side, split into three with integer division; for
            // example a width of 1080 and a gap of 16 give (1080 - 32) / 3 = 349 pixels.
            int columnWidth = (getResources().getDisplayMetrics().widthPixels - gridGap * 2) / 3;
            imageSize = columnWidth;
            View view = findViewById(R.id.grid);
            GridView gridGallery = (GridView) view;
            View emptyView = findViewById(R.id.emptyTxt);
            TextView txtNoImages = (TextView) emptyView;
            emptyTextView = txtNoImages;
            // The no-argument Handler binds to the looper of the thread running initData, which is
            // where LoadImageThread later sends its work.
            handler = new Handler();
            CameraRollActivity.GalleryAdapter galleryAdapter = new CameraRollActivity.GalleryAdapter(this);
            adapter = galleryAdapter;
            gridGallery.setAdapter(adapter);
            gridGallery.setOnItemClickListener(itemClickListener);
            // The extra is read as a Serializable and cast to Boolean; when it is absent,
            // singleSelected stays false.
            Serializable listener = getIntent().getSerializableExtra("KEY_IS_SINGLE_SELECTED");
            if (listener != null) {
                singleSelected = (Boolean) listener;
            }
            // Images are loaded only through the permission callback's reset, so the grid stays
            // empty until that callback runs.
            requestGalleryPermission();
        } catch (Exception e) {
            CommonUtils.logException(e, "CameraRollActivity activityGettingStarted");
        }
    }

    /**
     * Wraps the adapter's current selection in an intent under "SELECTED_PHOTOS", posts it and
     * closes the screen. A plain post reaches only subscribers registered at that moment.
     */
    public final void returnSelectedImages() {
        try {
            CustomGallery galItem = adapter.getSelectedImage();
            Intent intent = new Intent().putExtra("SELECTED_PHOTOS", galItem);
            EventBus.getDefault().post(new CameraRollActivity.ResultEvent(intent));
            finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "CameraRollActivity selectedImage");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setOnclickLeftButton(this::onBackClicked);
        toolbar.setOnclickRightButton(cameraClickListener);
    }

    public class GalleryPermissionCallback implements PermissionRequestCallback {
        GalleryPermissionCallback() {
        }

        @Override
        public String[] getPermissions() {
            // Permissions by API level: 34 and up asks for image access plus partial user-selected
            // access, 33 asks for image access only, and older levels ask for the legacy external
            // storage read and write permissions.
            if (Build.VERSION.SDK_INT >= 34) {
                return new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"};
            }
            if (Build.VERSION.SDK_INT >= 33) {
                return new String[]{"android.permission.READ_MEDIA_IMAGES"};
            }
            return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        }

        @Override
        public int getRequestCode() {
            // Request code 201 keeps this request apart from the camera request, which uses 123.
            return 201;
        }

        @Override
        public String getLabel() {
            return null;
        }

        @Override
        public void reset() {
            try {
                loadImages();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "QRCodeScannerActivity onContinuteAfterRequest");
            }
        }
    }

    public final void requestGalleryPermission() {
        try {
            requestPermissions(new GalleryPermissionCallback());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CameraRollActivity loadImageWithPermission");
        }
    }

    public void requestCameraPermission() {
        requestPermissions(new PermissionRequestCallback() {
            @Override
            public String[] getPermissions() {
                // Uses the same API-level tiers as the gallery request with CAMERA added, except
                // that below 33 only write storage and camera are asked for.
                if (Build.VERSION.SDK_INT >= 34) {
                    return new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED", "android.permission.CAMERA"};
                }
                if (Build.VERSION.SDK_INT >= 33) {
                    return new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA"};
                }
                return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
            }

            @Override
            public int getRequestCode() {
                return 123;
            }

            @Override
            public String getLabel() {
                return null;
            }

            @Override
            public void reset() {
                try {
                    // Once the camera permissions are handled, the capture intent is launched.
                    openCamera();
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "AttachImageViewOnFragment onContinuteAfterRequest");
                }
            }
        });
    }

    public final void loadImages() {
        // The loading indicator is hidden at the end of queryGalleryPhotos, so it covers the whole
        // query.
        showLoading();
        CameraRollActivity.LoadImageThread thread = new CameraRollActivity.LoadImageThread(this);
        thread.start();
    }

    public static class LoadImageThread extends Thread {
        /**
         * The activity is held weakly so this thread does not keep it alive; if it has been
         * collected, get() returns null and the resulting exception is caught and logged.
         */
        public WeakReference<CameraRollActivity> customGalleryActivityWeakReference;

        public LoadImageThread(CameraRollActivity customGalleryActivity) {
            customGalleryActivityWeakReference = new WeakReference<>(customGalleryActivity);
        }

        private void showImages() {
            try {
                // Queries the photos, hides the empty text and replaces the adapter's list, in
                // that order.
                ArrayList temp = customGalleryActivityWeakReference.get().queryGalleryPhotos();
                customGalleryActivityWeakReference.get().emptyTextView.setVisibility(View.GONE);
                customGalleryActivityWeakReference.get().adapter.setItems(temp);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CameraRollActivity run");
            }
        }

        @Override
        public void run() {
            super.run();
            try {
                Looper.prepare();
                // The work is posted to the activity's handler, so showImages, including the
                // MediaStore query, runs on the thread that created that handler in initData and
                // not on this worker thread.
                customGalleryActivityWeakReference.get().handler.post(() -> {
                    showImages();
                });
                Looper.myLooper().quit();
                Looper.loop();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "LoadImage  run");
            }
        }
    }

    public final ArrayList<CustomGallery> queryGalleryPhotos() {
        ArrayList<CustomGallery> galleryList = new ArrayList<>();
        Cursor imagecursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DISPLAY_NAME};
            // Rows come back sorted by _ID ascending and are reversed at the end, so the grid
            // shows the highest IDs first.
            imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID);
            if (imagecursor != null) {
                if (imagecursor.getCount() > 0) {
                    while (imagecursor.moveToNext()) {
                        CustomGallery item = new CustomGallery();
                        int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        int col_orientation = imagecursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                        item.setSdcardPath(imagecursor.getString(dataColumnIndex));
                        String sOrentation = imagecursor.getString(col_orientation);
                        // A null or zero orientation leaves the item's default. A non-numeric
                        // value throws, and the outer catch then ends the scan, keeping only the
                        // items gathered so far.
                        if (!(sOrentation == null || Integer.parseInt(sOrentation) == 0)) {
                            item.setOrientation(Integer.parseInt(sOrentation));
                        }
                        // Skips the file named image_test.jpg in the app's external files
                        // directory by exact path match; requireNonNull throws when that directory
                        // is unavailable, which also ends the scan early.
                        File file = getApplicationContext().getExternalFilesDir((String) null);
                        String  pathFileCapture = Objects.requireNonNull(file).getAbsolutePath() + "/image_test.jpg";
                        if (!TextUtils.equals(item.getSdcardPath(), pathFileCapture)) {
                            galleryList.add(item);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CameraRollActivity getGalleryPhotos");
        } finally {
            if (imagecursor != null && !imagecursor.isClosed()) {
                imagecursor.close();
            }
        }
        // Runs after the finally block, so the reversal and hideLoading happen even when the query
        // failed partway.
        Collections.reverse(galleryList);
        hideLoading();
        return galleryList;
    }

    public class GalleryAdapter extends BaseAdapter {
        public List<CustomGallery> items = new ArrayList<>();
        public LayoutInflater inflater;

        public GalleryAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Replaces the whole list instead of appending, then redraws the grid.
         */
        public void setItems(ArrayList<CustomGallery> tempList) {
            try {
                this.items.clear();
                this.items.addAll(tempList);
                notifyDataSetChanged();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CustomGalleryAdapter addAll");
            }
        }

        @Override
        public int getCount() {
            return this.items != null ? this.items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Flips the item's selected flag, updates the check mark through the ViewHolder stored in
         * the cell's tag, and records the item as selectedImage whether it was just selected or
         * deselected. The view must come from getView, because its tag must be a ViewHolder;
         * otherwise the exception is logged.
         */
        public void toggleSelection(View selectedView, int position) {
            try {
                items.get(position).setSeleted(!items.get(position).isSeleted());
                GalleryAdapter.ViewHolder holder = (GalleryAdapter.ViewHolder) selectedView.getTag();
                ImageView imageView = holder.checkMark;
                imageView.setSelected(items.get(position).isSeleted());
                selectedImage = items.get(position);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CustomGalleryAdapter changeSelection");
            }
        }

        public CustomGallery getSelectedImage(){
            return selectedImage;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GalleryAdapter.ViewHolder holder;
            CustomGallery item = items.get(position);
            // A new cell is inflated, made square at imageSize and its child views cached in a
            // ViewHolder tag; a recycled cell reuses that holder.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.custom_gallery_item, parent, false);
                holder = new GalleryAdapter.ViewHolder();
                ViewGroup.LayoutParams lp = convertView.findViewById(R.id.relativeLayout).getLayoutParams();
                lp.height = imageSize;
                lp.width = imageSize;
                holder.container = convertView.findViewById(R.id.relativeLayout);
                holder.container.setLayoutParams(lp);
                holder.thumbnail = convertView.findViewById(R.id.image);
                holder.checkMark = convertView.findViewById(R.id.image_select_image);
                convertView.setTag(holder);
            } else {
                holder = (GalleryAdapter.ViewHolder) convertView.getTag();
            }
            int width = convertView.getWidth();
            int height = convertView.getHeight();
            if (width == 0 && height == 0) {
                CommonUtils.dpToPixels(parent.getContext(), (int) getResources().getDimension(R.dimen.thumbnail_default_size));
            }
            holder.thumbnail.setTag(position);
            com.bumptech.glide.Glide.with(CameraRollActivity.this).asBitmap().load(Uri.parse("file://" + item.getSdcardPath())).into(holder.thumbnail);
            // The check mark is set from the item each time because a recycled cell still shows
            // the state of the item it held before.
            holder.checkMark.setSelected(item.isSeleted());
            return convertView;
        }

        public class ViewHolder {
            public RelativeLayout container;
            public ImageView checkMark;
            public ImageView thumbnail;

            public ViewHolder() {
            }
        }
    }

    /**
     * Closes without posting any result.
     */
    private void onBackClicked(View view){
        finish();
    }

    private void onCameraClick(View view){
        try {
            requestCameraPermission();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CameraRollActivity onClick");
        }
    }

    public final void openCamera()
    {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Nothing happens when no installed app can handle the capture intent.
        if (intent.resolveActivity(getPackageManager()) != null)
        {
            // Lets the camera app use the output URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The capture target is pickImageResult.jpeg in the external cache directory. API 24
            // and up use a FileProvider content URI with the authority from a string resource, and
            // older levels use a plain file URI. If the cache directory is null, the output extra
            // is null.
            File cacheDir = getExternalCacheDir();
            Uri photoURI = null;
            if (cacheDir != null) {
                File imagePath = new File(cacheDir.getPath(), "pickImageResult.jpeg");
                if (Build.VERSION.SDK_INT >= 24) {
                    photoURI = FileProvider.getUriForFile(this, getString(R.string.authorities_provider_name), imagePath);
                } else {
                    photoURI = Uri.fromFile(imagePath);
                }
            }
            intent.putExtra("output", photoURI);
            // The result comes back through onActivityResult with request code 200.
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 200 from openCamera with RESULT_OK is handled. A cancelled capture
        // leaves the gallery open.
        if ((requestCode != 200) || (resultCode != RESULT_OK)) {
            return;
        }
        try
        {
            // The intent returned by the camera is forwarded as is; the captured file is the one
            // named in openCamera.
            EventBus.getDefault().post(new CameraRollActivity.ResultEvent(data));
            finish();
            return;
        }
        catch (Exception ex)
        {
            CommonUtils.logException(ex, "CameraRollActivity onActivityResult");
        }
    }


    /**
     * In single-select mode the previously tapped cell is toggled again to clear its mark before
     * the new cell is remembered, so tapping position 2 and then 5 unmarks 2 and marks 5. In
     * either mode the tapped item is toggled and returned at once, which closes the screen.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
        {
            try {
                if (singleSelected)
                {
                    if ((selectedView != null) && (selectedPosition >= 0)) {
                        adapter.toggleSelection(selectedView, selectedPosition);
                    }
                    selectedView = paramAnonymousView;
                    selectedPosition = paramAnonymousInt;
                }
                adapter.toggleSelection(paramAnonymousView, paramAnonymousInt);
                returnSelectedImages();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CameraRollActivity onItemClick");
            }
        }
    };

    /**
     * Routes through onCameraClick, so the camera only opens after the camera permission request.
     */
    public View.OnClickListener cameraClickListener = (v) -> {
        onCameraClick(v);
    };


}
