/*
 * Reads a QR code, either live from the camera or from a picked image, and returns its text to the
 * caller as RESULT_OK under the extra "SCAN_QR_CODE_RESULT", then finishes. When the starting
 * intent sets "KEY_IS_ADD_MEMBER", camera results and launcher-picked results are accepted only if
 * they parse as a UUID. Other text shows an error toast, and scanning restarts two seconds later.
 * The camera runs only between onResume, which starts it and resumes the preview with
 * resultHandler, and onPause, which stops it. Picking an image follows one of two paths by API
 * level: the picker launcher from 33 on, or a chooser whose answer arrives in onActivityResult
 * below that.
 */
package v2.mvp.ui.account.shareaccount.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyretro.finance.common.CommonUtils;

import java.util.UUID;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import unnamed.ActionExecutor;
import unnamed.FragmentConstants;
import com.google.zxing.BinaryBitmap;
import unnamed.PermissionRequestCallback;
import unnamed.PickImageContract;
import unnamed.PickImageRequest;
import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.Lifecycle;
import com.google.zxing.Result;

import v2.mvp.base.activity.BaseNormalActivity;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;
import vn.com.cyretro.misafinancialbook.R;

public class QRCodeScannerActivity extends BaseNormalActivity implements View.OnClickListener {
    /**
     * Created in initData, and startCamera builds it again if it is still null; the other camera
     * methods only log when it is missing.
     */
    public ZXingScannerView scannerView;
    public ViewGroup scannerContainer;

    /**
     * Read once from the intent in initData; false when the extra is absent.
     */
    public boolean addMemberMode;
    public ActivityResultLauncher<PickImageRequest> pickImageLauncher;

    /**
     * Every camera decode goes through this one handler, which is passed to both setResultHandler
     * and resumeCameraPreview.
     */
    public ZXingScannerView.ResultHandler resultHandler = mResult -> handleScanResult(mResult);

    @Override
    public void initData() {
        try {
            if (getIntent() != null) {
                addMemberMode = getIntent().getBooleanExtra("KEY_IS_ADD_MEMBER", false);
            }
            TextView txtTitle = findViewById(R.id.txtTitle);
            ImageView imgBack = findViewById(R.id.imgBack);
            imgBack.setOnClickListener(this);
            TextView btnChooseGallery = findViewById(R.id.btnChooseGallery);
            btnChooseGallery.setOnClickListener(this);
            scannerContainer = findViewById(R.id.scannerContainer);
            LinearLayout lnQROder = findViewById(R.id.lnQROder);
            // The preview is added after the layout is inflated, so the title and the lnQROder row
            // are brought to the front to stay visible above it.
            scannerView = new ZXingScannerView(this);
            scannerView.setBorderColor(Color.WHITE);
            scannerView.setLaserColor(Color.WHITE);
            scannerView.setBorderCornerRadius(16);
            scannerView.setAutoFocus(true);
            scannerContainer.addView(scannerView);
            txtTitle.bringToFront();
            lnQROder.bringToFront();

            // registerForActivityResult must run before the activity is STARTED, so this depends
            // on initData running during creation; if an earlier step throws, the launcher stays
            // null and reset skips the launch.
            pickImageLauncher = registerForActivityResult(new PickImageContract(), uri -> handlePickedImage(uri));
        } catch (Exception e) {
            CommonUtils.logException(e, "QRCodeScannerActivity activityGettingStarted");
        }
    }

    public final void chooseImageFromGallery() {
        try {
            PermissionRequestCallback mPermissionRequest = new PermissionRequestCallback() {
                @Override
                public String[] getPermissions() {
                    // Empty from API 33 on, where reset uses the picker launcher; below that, both
                    // storage permissions are requested.
                    if (Build.VERSION.SDK_INT >= 33)
                        return new String[]{};
                    else {
                        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    }

                }

                @Override
                public String getLabel() {
                    return null;
                }

                @Override
                public int getRequestCode() {
                    // 124 is the permission request code; it is distinct from 100, the code the
                    // chooser result comes back with.
                    return 124;
                }

                @Override
                public void reset() {
                    // The image picker is started from this callback, not from
                    // chooseImageFromGallery itself.
                    try {
                        if (Build.VERSION.SDK_INT >= 33) {
                            if (pickImageLauncher != null) {
                                pickImageLauncher.launch(new PickImageRequest());
                            }
                        } else {
                            Intent mIntentLibrary = new Intent(Intent.ACTION_GET_CONTENT);
                            mIntentLibrary.setType("image/*");
                            // The ACTION_PICK gallery intent is added to the chooser beside the
                            // GET_CONTENT intent, so both sources appear in one list; the choice
                            // returns to onActivityResult with code 100.
                            Intent mIntentCamera = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            mIntentCamera.setType("image/*");
                            Intent chooser = Intent.createChooser(mIntentLibrary, "Chọn ảnh QR Code");
                            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{mIntentCamera});
                            startActivityForResult(chooser, 100);
                        }
                    } catch (Exception e) {
                        CommonUtils.logException(e, "QRCodeScannerActivity onContinuteAfterRequest");
                    }
                }
            };
            requestPermissions(mPermissionRequest);
        } catch (Exception e) {
            CommonUtils.logException(e, "QRCodeScannerActivity handleChooseGalleryButton");
        }
    }

    private void handleScanResult(Result mResult) {
        try {
            // A null result or empty text only shows the not-found toast.
            if (mResult == null || CommonUtils.isNullOrEmpty(mResult.getText())) {
                showNotFoundToast();
                return;
            }

            if (addMemberMode) {
                // Example: "123e4567-e89b-12d3-a456-426614174000" parses and is returned; "hello"
                // fails, so the error toast shows and scanning resumes after 2000 ms.
                if (isValidUuid(mResult.getText())) {
                    returnScanResult(mResult.getText());
                } else {
                    CommonUtils.showToastError(this, getString(2131888500));
                    // The 2000 ms delay leaves the toast readable before scanning restarts.
                    new Handler().postDelayed(this::resumeAfterScanDelay, 2000);
                }
            } else {
                // Chế độ khác
                returnScanResult(mResult.getText());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "QRCodeScannerActivity handleResult");
        }
    }

    private void resumeAfterScanDelay() {
        // If the activity left RESUMED during the delay, nothing happens and the next real
        // onResume restarts the camera. Otherwise, calling onResume directly reruns startCamera
        // and resumeCamera.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        onResume();
    }

    public final void startCamera() {
        try {
            if (scannerView == null) {
                scannerView = new ZXingScannerView(this);
                scannerView.setBorderColor(Color.WHITE);
                scannerView.setBorderCornerRadius(16);
                scannerView.setLaserColor(Color.WHITE);
                scannerView.setAutoFocus(true);
                scannerContainer.addView(scannerView);
            }
            // The result handler is set before the camera starts so that decodes reach
            // handleScanResult.
            scannerView.setResultHandler(resultHandler);
            scannerView.startCamera();
        } catch (Exception e) {
            CommonUtils.logException(e, "QRCodeScannerActivity initCamera");
        }
    }

    public final String decodeQrCode(Bitmap bitmap) {
        String result = null;
        try {
            // Example: a 640×480 bitmap gives an array of 307,200 ARGB ints, read with a stride
            // equal to the width so the rows sit back to back.
            int[] intArray = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(intArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), intArray);
            // HybridBinarizer turns luminance into black and white, and QRCodeReader reads only QR
            // symbols. When none is found ZXing throws, which lands in the catch and leaves result
            // null.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            result = new QRCodeReader().decode(binaryBitmap).getText();
        } catch (Exception e) {
            CommonUtils.logException(e, "QRCodeScannerActivity handleScanBitmap");
        }
        return result;
    }

    private void handlePickedImage(Uri imageUri) {
        // A null Uri is ignored without any toast.
        if (imageUri != null) {
            try {
                // getBitmap loads the whole image; any failure to load it is only logged.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                if (bitmap != null) {
                    String scannedContent = decodeQrCode(bitmap);
                    if (!CommonUtils.isNullOrEmpty(scannedContent)) {
                        if (addMemberMode) {
                            if (isValidUuid(scannedContent)) {
                                returnScanResult(scannedContent);
                            } else {
                                CommonUtils.showToastError(this, getString(2131888500));
                                // Uses the same retry as the camera path: the camera comes back
                                // only if the activity is still resumed when the delay ends.
                                new Handler().postDelayed(this::resumeAfterPickDelay, 2000); // Quay lại camera sau 2 giây
                            }
                        } else {
                            // Chế độ khác
                            returnScanResult(scannedContent);
                        }
                    } else {
                        showNotFoundToast();
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "QRCodeScannerActivity pickMedia result");
            }
        }
    }

    /**
     * Returns false for any text that UUID.fromString rejects; both callers pass only non-empty
     * strings.
     */
    public final boolean isValidUuid(String str) {
        try {
            UUID.fromString(str);
            return true;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    private void resumeAfterPickDelay() {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the chooser launched below API 33. This path
        // returns any non-empty text in either mode.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                try {
                    // A null data Intent throws inside the try and is only logged.
                    Uri selectedimage = data.getData();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedimage);
                    if (bitmap != null) {
                        String mResult = decodeQrCode(bitmap);
                        if (!CommonUtils.isNullOrEmpty(mResult)) {
                            returnScanResult(mResult);
                        } else {
                            showNotFoundToast();
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e, "QRCodeScannerActivity onActivityResult");
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return 2131492992;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.qrScanCamera;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.btnChooseGallery:
                chooseImageFromGallery();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here releases the camera whenever the screen pauses; onResume opens it again.
        stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // startCamera opens the camera and resumeCamera re-arms decoding through resultHandler, so
        // both run on every resume, including the direct calls after a rejected code.
        startCamera();
        resumeCamera();
    }

    public final void resumeCamera() {
        try {
            // A null scannerView throws here and is only logged.
            scannerView.resumeCameraPreview(resultHandler);
        } catch (Exception e) {
            CommonUtils.logException(e, "QRCodeScannerActivity resumeCamera");
        }
    }

    public final void returnScanResult(String mResult) {
        try {
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putString("SCAN_QR_CODE_RESULT", mResult);
            mIntent.putExtras(mBundle);
            setResult(Activity.RESULT_OK, mIntent);
            finish();
        } catch (Exception e) {
            CommonUtils.logException(e, "QRCodeScannerActivity setResultCallBackAddMemberActivity");
        }
    }

    public final void showNotFoundToast() {
        try {
            // The toast is shown at the top, 200 px down.
            Toast toast = Toast.makeText(this, getString(2131888499), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 200);
            toast.show();
        } catch (Exception e) {
            CommonUtils.logException(e, "QRCodeScannerActivity showToastNotFound");
        }
    }

    public final void stopCamera() {
        try {
            // As in resumeCamera, a missing scannerView or a camera error is only logged.
            scannerView.stopCamera();
        } catch (Exception e) {
            CommonUtils.logException(e, "QRCodeScannerActivity stopCamera");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
