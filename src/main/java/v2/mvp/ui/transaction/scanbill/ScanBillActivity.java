/*
 * Runs a bill-scanning screen that shows a live camera preview on a SurfaceView and lets the user
 * capture a photo or pick one from the gallery. Either image is decoded with a power-of-two sample
 * size and passed to showPreview, which puts it in rotatedBitmap, rotating landscape images on a
 * background task first. When the scan button is pressed, ScanBillTask scales rotatedBitmap, saves
 * it to the cache and the Downloads folder, and sends it to ImageUploader. It then posts a
 * BillScanEvent on the default EventBus and finishes the activity. The camera fields are set in
 * surfaceCreated and cleared in surfaceDestroyed, and every other camera call checks for null
 * first.
 */
package v2.mvp.ui.transaction.scanbill;

import vn.com.cyretro.misafinancialbook.R;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ResponseBillScanObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import androidx.activity.result.ActivityResultLauncher;
import unnamed.PermissionRequestCallback;
import unnamed.FragmentConstants;
import unnamed.ImageUploader;
import unnamed.ImageUtils;
import unnamed.PickImageRequest;
import unnamed.PickImageContract;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomTextView;
import org.greenrobot.eventbus.EventBus;

public class ScanBillActivity extends BaseNormalActivity implements View.OnClickListener, SurfaceHolder.Callback {
    public SurfaceHolder surfaceHolder;
    public SurfaceView cameraSurface;
    /**
     * Opened in surfaceCreated and released and set to null in surfaceDestroyed, so it is null
     * whenever no surface exists.
     */
    public Camera camera;
    public ImageView previewImage, thumbnailView;
    public FrameLayout cameraContainer;
    public RelativeLayout previewContainer;
    /**
     * Image that ScanBillTask uploads; it is null until showPreview or RotateTask has run at least
     * once, and scanning before then makes the scaling throw, which is logged, so the event
     * carries a null path and null data.
     */
    public Bitmap rotatedBitmap;
    /**
     * The screen sizes drive the sample-size loops and the scaled preview sizes; previewWidth and
     * previewHeight hold the first supported picture size and are reused by surfaceChanged.
     */
    public int screenHeight, screenWidth, previewWidth, previewHeight;

    /**
     * Android 13+ photo-picker launcher, registered in initData; its callback hands the chosen
     * Uri, or null on cancel, to loadImageFromUri.
     */
    public ActivityResultLauncher<PickImageRequest> pickMediaLauncher;

    /**
     * Receives the JPEG bytes from captureImage, decodes a reduced copy, shows it and restarts the
     * preview.
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decode fills outWidth and outHeight without allocating pixels, so
                // the sample size can be chosen before the real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int width = options.outWidth;
                int height = options.outHeight;
                int inSampleSize = 1;
                // Halves while the halved size still covers the screen fields, e.g. 4000x3000 with
                // screenHeight 1000 and screenWidth 500 gives 2000x1500 (size 2), then 1000x750
                // (size 4), then stops because 500 < 1000, so inSampleSize is 4.
                while (width / 2 >= screenHeight && height / 2 >= screenWidth) {
                    width /= 2;
                    height /= 2;
                    inSampleSize *= 2;
                }
                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                sampleOptions.inSampleSize = inSampleSize;
                Bitmap bitmapPictureTaken = BitmapFactory.decodeByteArray(data, 0, data.length, sampleOptions);
                showPreview(bitmapPictureTaken);
                // takePicture stops the camera preview, so it has to be restarted for the camera
                // view to keep updating behind the preview screen.
                refreshCamera();
            } catch (Exception e) {
                CommonUtils.logException(e, "ScanBillActivity onPictureTaken");
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_scan;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.scanInvoice;
    }

    @Override
    public void initData() {
        try {
            ImageView chooseImageButton = findViewById(R.id.btnChooseImage);
            cameraSurface = findViewById(R.id.surfaceBill);
            CustomTextView btnScanBill = findViewById(R.id.btnScanBill);
            FrameLayout frameLayout = findViewById(R.id.frameSurface);
            this.cameraContainer = findViewById(R.id.rlCamera);
            this.previewContainer = findViewById(R.id.rlPreview);
            this.previewImage = findViewById(R.id.imgPreview);
            this.thumbnailView = findViewById(R.id.imgViewBill);

            // The thumbnail opens the gallery, while btnChooseImage triggers a camera capture;
            // onClick holds the mapping.
            this.thumbnailView.setOnClickListener(this);

            chooseImageButton.setOnClickListener(this);
            btnScanBill.setOnClickListener(this);
            btnScanBill.setText(getString(R.string.scan_bill).toUpperCase());
            this.surfaceHolder = cameraSurface.getHolder();
            // The activity itself receives the surface callbacks, which open, size and release the
            // camera.
            this.surfaceHolder.addCallback(this);
            this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
//            khai báo tab lấy ảnh trong gallery

            pickMediaLauncher = registerForActivityResult(new PickImageContract(), uri -> {
                // registerForActivityResult has to be called before the activity reaches the
                // STARTED state.
                loadImageFromUri(uri);
            });

//            Load ảnh cuối cùng trong gallery
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // Below Android 13 the storage permissions are requested with code 521, and the
                // newest gallery picture is loaded from reset on this path.
                requestPermissions(new PermissionRequestCallback() {
                    @Override
                    public int getRequestCode() {
                        return 521;
                    }

                    @Override
                    public String[] getPermissions() {
                        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    }

                    @Override
                    public String getLabel() {
                        return getResources().getString(R.string.read_external_storage_permission_des);
                    }

                    @Override
                    public void reset() {
                        try {
                            showLastGalleryPicture();
                        } catch (Exception e) {
                            CommonUtils.logException(e, "ScanBillActivity onContinuteAfterRequest");
                        }
                    }
                });
            } else {
                // On Android 13+ no storage permission is requested here, and the thumbnail query
                // runs directly.
                showLastGalleryPicture();
            }


//            Lấy chiều dài và rộng màn hình
            screenWidth = CommonUtils.getScreenHeight(this);
            // screenHeight takes CommonUtils.getScreenWidth and, on the line above, screenWidth
            // takes getScreenHeight; the sampling loops and scaled sizes use the fields as
            // assigned.
            screenHeight = CommonUtils.getScreenWidth(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "ScanBillActivity activityGettingStarted");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 112 matches the ACTION_PICK intent started by chooseImageFromGallery below Android
        // 13; a cancel or other request is ignored.
        if (resultCode == RESULT_OK && requestCode == 112) {
            try {
                // A null Intent throws here, which the catch logs.
                Uri selectedImage = data.getData();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                InputStream boundsStream = getContentResolver().openInputStream(selectedImage);
                // The bounds-only decode consumes the stream, so the actual decode below opens a
                // second stream for the same Uri.
                BitmapFactory.decodeStream(boundsStream, null, options);
                if (boundsStream != null) {
                    boundsStream.close();
                }
                int width = options.outWidth;
                int height = options.outHeight;
                int inSampleSize = 1;
                while (width / 2 >= screenHeight && height / 2 >= screenWidth) {
                    width /= 2;
                    height /= 2;
                    inSampleSize *= 2;
                }
                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                sampleOptions.inSampleSize = inSampleSize;
                InputStream imageSteam = getContentResolver().openInputStream(selectedImage);
                Bitmap bitmapPickImageSelected = BitmapFactory.decodeStream(imageSteam, null, sampleOptions);
                showPreview(bitmapPickImageSelected);
            } catch (Exception e) {
                CommonUtils.logException(e, "ScanBillActivity onActivityResult");
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // With the preview showing, Back returns to the camera view instead of leaving the
            // activity.
            if (previewContainer.getVisibility() == View.VISIBLE) {

//            Đang xem ảnh thì quay lại màn hình camera
                previewContainer.setVisibility(View.GONE);
                cameraContainer.setVisibility(View.VISIBLE);
            } else super.onBackPressed();
        } catch (Exception e) {
            CommonUtils.logException(e, "ScanBillActivity onBackPressed");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // btnChooseImage captures a camera photo, and the thumbnail (imgViewBill) opens the
            // gallery.
            case R.id.btnChooseImage:
                captureImage();
                break;
            case R.id.btnScanBill:
                scanBill();
                break;
            case R.id.imgViewBill: {
                chooseImageFromGallery();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the loading dialog that scanBill shows, because ScanBillTask finishes the activity
        // while it is still visible.
        hideDialogLoading();
    }

    public final void chooseImageFromGallery() {
        try {
//            Nếu device sử dụng android 13 trở lên
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Launch the photo picker and let the user choose only images.
                pickMediaLauncher.launch(new PickImageRequest());
            }
//            Nếu thiết bị dùng android dưới 13
            else {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                pickPhoto.setType("image/*");
                // Result returns through onActivityResult with request code 112.
                startActivityForResult(pickPhoto, 112);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ScanBillActivity chooseImageFromGallery");
        }
    }

    public final void captureImage() {
        try {
            if (camera != null) {
                // Ignored when no camera is open; the JPEG arrives in pictureCallback.
                camera.takePicture(null, null, pictureCallback);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ScanBillActivity handleCaptureImage");
        }
    }

    public final void showPreview(Bitmap bitmapImage) {
        try {

//            Ảnh ngang thì xoay lại
            if (bitmapImage.getWidth() > bitmapImage.getHeight()) {
                // Landscape images are scaled and rotated 90 degrees off the UI thread, and
                // RotateTask switches the containers once it is done.
                RotateTask task = new RotateTask(previewImage, bitmapImage);
                task.execute();
            } else {
                // Portrait images are kept as a copy scaled to screenHeight by screenWidth for
                // scanning, while the view shows the unscaled bitmap.
                rotatedBitmap = Bitmap.createScaledBitmap(bitmapImage, screenHeight, screenWidth, false);
                previewImage.setImageBitmap(bitmapImage);
                cameraContainer.setVisibility(View.GONE);
                previewContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ScanBillActivity handleViewPicture");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            // Rescales with the size stored in surfaceCreated, then restarts the preview on the
            // changed surface.
            scalePreview(previewWidth, previewHeight);
            refreshCamera();
        } catch (Exception e) {
            CommonUtils.logException(e, "ScanBillActivity surfaceChanged");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none, so the whole setup is skipped.
            camera = Camera.open();
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                params.setMeteringAreas(null);
                params.setFocusAreas(null);
                // Rotation 90 asks the camera to rotate or tag the JPEG it produces; it does not
                // affect the preview, whose orientation refreshCamera sets.
                params.setRotation(90);

                params.setPictureFormat(ImageFormat.JPEG);
                params.setJpegQuality(100);
                List<Camera.Size> listSupportedSizes = params.getSupportedPictureSizes();
                Camera.Size bestSize = listSupportedSizes.get(0);
                // Chooses the supported picture size with the largest width; with equal widths the
                // earlier entry stays.
                for (int i = 0; i < listSupportedSizes.size(); i++) {
                    if (listSupportedSizes.get(i).width > bestSize.width) {
                        bestSize = listSupportedSizes.get(i);
                    }
                }
                params.setPictureSize(bestSize.width, bestSize.height);
                if (camera != null) {
                    camera.setParameters(params);
                }
                // The preview scaling uses the first supported picture size, not the size chosen
                // above.
                previewWidth = listSupportedSizes.get(0).width;
                previewHeight = listSupportedSizes.get(0).height;
                scalePreview(previewWidth, previewHeight);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ScanBillActivity surfaceCreated");
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // Stopping and releasing frees the camera for other apps, and clearing the field makes
            // captureImage and refreshCamera skip it.
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ScanBillActivity surfaceDestroyed");
        }
    }

    public void scalePreview(float width, float height) {
//        Co giãn preview theo tỉ lệ ảnh để ko bị méo
        float w = cameraSurface.getWidth();
        // Stretches the SurfaceView so its content keeps the image aspect ratio, e.g. width 4000
        // and height 3000 give ratio 1.333; a 1080x1920 surface (0.5625) is not wider, so X scales
        // by 1.333 and Y by 1, while a surface wider than the ratio scales Y by height/width and X
        // by 1.
        float h = cameraSurface.getHeight();
        float scaleWidth = width / height;
        float scaleHeight = 1f;
        if (w / h > scaleWidth) {
            scaleHeight = height / width;
            scaleWidth = 1f;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight, w / 2, h / 2);
        cameraSurface.setScaleX(scaleWidth);
        cameraSurface.setScaleY(scaleHeight);
    }

    /**
     * Restarts the preview; it does nothing until the holder has a surface, because the preview
     * display needs one.
     */
    public final void refreshCamera() {
        try {
//        kiểm tra xem SurfaceView đã được tạo ra chưa.
            if (surfaceHolder.getSurface() == null) {
                return;
            }
//                    stop preview trước khi mở lại
            try {
                // Stopping has its own try so a failure here, such as when no preview is running,
                // is logged and the restart still goes ahead.
                if (camera != null) {
                    camera.stopPreview();
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "ScanBillActivity refreshCamera");
            }
            if (camera != null) {
                Configuration configuration = getResources().getConfiguration();
                // Portrait turns the preview 90 degrees to match the sensor, and landscape uses 0.
                if (configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    camera.setDisplayOrientation(90);
                } else {
                    camera.setDisplayOrientation(0);
                }
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ScanBillActivity refreshCamera");
        }

    }

    private void loadImageFromUri(Uri uri) {
        try {
            // A null Uri, given when the picker is cancelled, leaves the screen unchanged.
            if (uri != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                InputStream inputStream = getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(inputStream, null, options);
                // Same two-pass decode as onActivityResult: bounds first, then a second stream for
                // the sampled decode.
                inputStream.close();
                int width = options.outWidth;
                int height = options.outHeight;
                int inSampleSize = 1;
                while (width / 2 >= screenHeight && height / 2 >= screenWidth) {
                    width /= 2;
                    height /= 2;
                    inSampleSize *= 2;
                }
                BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                sampleOptions.inSampleSize = inSampleSize;
                InputStream imageSteam = getContentResolver().openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(imageSteam, null, sampleOptions);
                imageSteam.close();
                showPreview(bitmap);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ScanBillActivity pickMedia result");
        }

    }

    /**
     * Scales the landscape image to screenWidth by screenHeight, rotates it 90 degrees into
     * rotatedBitmap in the background, and then shows it and switches to the preview container on
     * the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    public class RotateTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Only the ImageView is weakly held; the task as an inner class still references the
         * activity.
         */
        public WeakReference<ImageView> imageRef;
        public Bitmap bitmap;

        public RotateTask(ImageView image, Bitmap bm) {
            this.imageRef = new WeakReference<>(image);
            this.bitmap = bm;
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            try {
                Matrix matrix = new Matrix();
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, false);
                matrix.postRotate(90);
                WeakReference<Bitmap> rotated = new WeakReference<>(Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true));
                rotatedBitmap = rotated.get();
            } catch (Exception e) {
                CommonUtils.logException(e, "RotateTask doInBackground");
            }
            // If scaling or rotating throws, the task returns whatever rotatedBitmap held before.
            return rotatedBitmap;
        }

        @Override
        public void onPostExecute(Bitmap bm) {
            super.onPostExecute(bm);
            try {
                // A collected ImageView makes get() return null; the exception is caught and the
                // containers stay unchanged.
                imageRef.get().setImageBitmap(bm);
                cameraContainer.setVisibility(View.GONE);
                previewContainer.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                CommonUtils.logException(e, "RotateTask onPostExecute");
            }
        }
    }

    /**
     * Runs the scan after scanBill has shown the loading dialog, and finishes the activity on the
     * UI thread even when the upload fails.
     */
    @SuppressLint("StaticFieldLeak")
    public class ScanBillTask extends AsyncTask<Void, Void, ScanBillTaskResult> {
        @Override
        public ScanBillTaskResult doInBackground(Void... voids) {
            ScanBillTaskResult result = new ScanBillTaskResult();
            try {
                // Forces a 720x1080 size whatever the source aspect ratio; the cache copy, the
                // saved copy and the upload all use this bitmap.
                Bitmap bitmap = Bitmap.createScaledBitmap(rotatedBitmap, 720, 1080, false);
                // The cache path becomes the event's image path.
                String path = CommonUtils.saveBitmapToCache(ScanBillActivity.this, bitmap, "scaleBill.jpg");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                //                lưu ảnh bill
                saveBillToDevice(bitmap, getApplicationContext());
                ImageUploader imageUploader = new ImageUploader();
                // A null response leaves billData null, and the event is still posted.
                ResponseBillScanObject res = imageUploader.scanBillImage(bitmap);
                result.imagePath = path;
                if (res != null) {
                    result.billData = res;
                } else {
                    result.billData = null;
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "ScanBillTask doInBackground");
            }
            return result;
        }

        @Override
        public void onPostExecute(ScanBillTaskResult result) {
            try {
                // Subscribers get the cache path and scan data, and either may be null if the
                // background step threw or the response was null.
                EventBus.getDefault().post(new BillScanEvent(result.imagePath, result.billData));
                if (result.billData != null)
                    new ImageUploader().saveScanResult(result.billData);
                // Finishing triggers onDestroy, which hides the loading dialog.
                finish();
            } catch (Exception e) {
                CommonUtils.logException(e, "ScanBillTask onPostExecute");
            }
        }
    }

    /**
     * Hands the cache path and response from the background thread to onPostExecute.
     */
    public static class ScanBillTaskResult {
        public String imagePath;
        public ResponseBillScanObject billData;
    }

    /**
     * EventBus payload read by the screen that receives the scan result.
     */
    public static class BillScanEvent {
        public String billImagePath;
        public ResponseBillScanObject billData;

        public BillScanEvent(String billImagePath, ResponseBillScanObject billData) {
            this.billImagePath = billImagePath;
            this.billData = billData;
        }

        public String getBillImagePath() {
            return billImagePath;
        }

        public ResponseBillScanObject getBillData() {
            return billData;
        }
    }


    //    Lưu ảnh bill vào thư mục Download
    public final void saveBillToDevice(Bitmap bitmapSave, Context context) {
        try {
            // A null app files directory makes requireNonNull throw, and the outer catch logs it
            // with nothing saved.
            File billScanDir = context.getExternalFilesDir(null);
            File storageDir = Objects.requireNonNull(billScanDir);
            String rootFolder = billScanDir.getAbsolutePath();
            String publicFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
            File billStorageDir;
            // Uses the public Downloads folder when its path is non-empty, otherwise a Download
            // folder under the app's external files directory.
            if (!CommonUtils.isNullOrEmpty(publicFolder)) {
                billStorageDir = new File(publicFolder);
            } else {
                billStorageDir = new File(rootFolder + "/Download");
            }
            billStorageDir.mkdirs();
            // Millisecond timestamps give each save its own file name, such as BillScan_ followed
            // by the current epoch milliseconds.
            String filename = "BillScan_" + Calendar.getInstance().getTimeInMillis() + ".jpg";
            File fileSave = new File(billStorageDir, filename);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(fileSave);
                bitmapSave.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                CommonUtils.logException(e, "MyQRCodeActivity saveQRCodeToDevice");
            }
            // Asks the media scanner to index the file so gallery apps list it.
            MediaScannerConnection.scanFile(this, new String[]{fileSave.getPath()}, new String[]{"image/jpg"}, null);
        } catch (Exception e) {
            CommonUtils.logException(e, "MyQRCodeActivity saveQRCodeToDevice");
        }
    }

    public final void scanBill() {
        try {
            // Without a connection only a warning dialog is shown and no task starts.
            if (CommonUtils.isNetworkConnected()) {
                showLoading();
                ScanBillTask scanBillTask = new ScanBillTask();
                scanBillTask.execute();
            } else {
                CommonUtils.showWarningDialog(ScanBillActivity.this, getString(R.string.network_error));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ScanBillActivity scanBill");
        }
    }

    //    lấy ảnh mới nhất trong gallery bằng cursor
    public final void showLastGalleryPicture() {
        try {
            String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.MIME_TYPE};
            // Sorted newest first by DATE_TAKEN, so the first row is the latest picture.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                // Index 1 is the DATA column in the projection above, the file path.
                String imagePath = cursor.getString(1);
                File imageFile = new File(imagePath);
                if (imageFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
                    // blurThumbnail needs the view's laid-out size, as createScaledBitmap throws
                    // on a zero width or height; posting queues it on the UI thread instead of
                    // running it inline.
                    thumbnailView.post(() -> blurThumbnail(myBitmap));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ScanBillActivity showLastPictureFromGallery");
        }
    }

    /**
     * Scales the full-size picture to the thumbnail view's size with filtering, passes it to
     * ImageUtils.getRoundedBitmap with 10, and shows the result.
     */
    private void blurThumbnail(Bitmap bitmap) {
        try {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, thumbnailView.getWidth(), thumbnailView.getHeight(), true);
            Bitmap blurredBitmap = ImageUtils.getRoundedBitmap(this, scaledBitmap, 10);
            thumbnailView.setImageBitmap(blurredBitmap);
        } catch (Exception e) {
            CommonUtils.logException(e, "ScanBillActivity run");
        }
    }

}
