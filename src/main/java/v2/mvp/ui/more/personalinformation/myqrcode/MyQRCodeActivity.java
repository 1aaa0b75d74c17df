/*
 * Shows the signed-in user's id as a QR code, optionally with a round avatar in its centre, and
 * lets the user save or share it. initData wires the three buttons and calls generateMyQRCode.
 * That method encodes the id with encodeQRCode, crops the avatar passed as an intent extra with
 * getCircleBitmap, and overlays it with mergeBitmaps. The result, stored in qrCodeBitmap, is the
 * shared state read by both the save path and the share path. Saving runs through a permission
 * request whose callback calls saveQRCodeToDevice. Sharing writes a fixed cache file and hands it
 * out through a FileProvider URI. Every step logs and swallows its own exceptions.
 */
package v2.mvp.ui.more.personalinformation.myqrcode;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.zxing.WriterException;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import unnamed.FragmentConstants;
import unnamed.PermissionRequestCallback;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomTextView;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.BarcodeFormat;
import vn.com.cyretro.misafinancialbook.R;

public class MyQRCodeActivity extends BaseNormalActivity implements View.OnClickListener {
    /**
     * Assigned in initData; generateMyQRCode writes into it.
     */
    public ImageView imgQrcode;
    /**
     * Stays null until generateMyQRCode succeeds. The save, internal-storage and share methods all
     * read it.
     */
    public Bitmap qrCodeBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep the screen on at full brightness while the QR code is shown
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The brightness override applies only to this activity's window, so leaving the screen
        // restores normal brightness.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        this.getWindow().setAttributes(layoutParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_qrdode;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.myQrCode;
    }

    @Override
    public void initData() {
        // One try wraps all the wiring: if any lookup fails, the remaining listeners and the QR
        // generation are skipped and the exception is only logged.
        try {
            ImageView ivBack = findViewById(R.id.btnBack);
            imgQrcode = findViewById(R.id.imgQrcode);
            CustomTextView tvSave = findViewById(R.id.tvSave);
            CustomTextView tvShare = findViewById(R.id.tvShare);
            ivBack.setOnClickListener(this);
            tvSave.setOnClickListener(this);
            tvShare.setOnClickListener(this);
            generateMyQRCode();

        } catch (Exception e) {
            CommonUtils.logException(e, "MyQRCodeActivity activityGettingStarted");
        }

    }

    /**
     * Ham tao ma QR
     */
    public final void generateMyQRCode() {
        try {
            Map<EncodeHintType, ErrorCorrectionLevel> hints = new HashMap<>();
            // Level H is ZXing's highest error correction and recovers about 30% of damaged
            // codewords. This is what lets the code still scan with the avatar covering its
            // centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //Ham chuyen text ma QR sang va luong image bitmap
            Bitmap bitmap = encodeQRCode(UserSettings.getUserId(), "UTF-8", hints, CommonUtils.dpToPx(300, this));
            // set image vao giao dien
            Bitmap bitmapAvatar = null;
            // If the extra exists but is not a byte array, length throws NullPointerException,
            // which is caught below and leaves no image shown. If the bytes cannot be decoded,
            // decodeByteArray returns null and the plain QR bitmap is used.
            if (getIntent().hasExtra("Key_Bitmap_Avatar")) {
                bitmapAvatar = BitmapFactory.decodeByteArray(getIntent().getByteArrayExtra("Key_Bitmap_Avatar"), 0, getIntent().getByteArrayExtra("Key_Bitmap_Avatar").length);
            }// tao ma QR co hinh avatar o giua
            if (bitmapAvatar != null) {
                // mergeBitmaps recycles both the circle avatar and the plain QR bitmap, so only
                // the merged result in qrCodeBitmap may be used afterwards. Without a decodable
                // avatar extra, the plain QR bitmap is shown instead.
                qrCodeBitmap = (mergeBitmaps(getCircleBitmap(bitmapAvatar), bitmap));
                imgQrcode.setImageBitmap(qrCodeBitmap);
            } else {
                qrCodeBitmap = bitmap;
                imgQrcode.setImageBitmap(qrCodeBitmap);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MyQRCodeActivity generateMyQRCode");
        }
    }

    /**
     * ham chuyen text sang bitmap
     */
    public final Bitmap encodeQRCode(String qrCodeData, String charset, Map hintMap, int qrCodeDimension) throws WriterException, UnsupportedEncodingException {
        // The text goes through getBytes and new String with the same charset name, so an
        // unsupported name throws UnsupportedEncodingException. The hint map is passed straight to
        // ZXing, and the requested size is used for both width and height.
        BitMatrix matrix = new QRCodeWriter().encode(
                new String(qrCodeData.getBytes(charset), charset),
                BarcodeFormat.QR_CODE, qrCodeDimension, qrCodeDimension, hintMap);

        // Pixels are laid out row by row at index y * size + x; with size 600, pixel (x=5, y=2) is
        // at index 1205. Dark modules become opaque black, and light ones become -1, which is all
        // bits set, meaning opaque white.
        int[] pixels = new int[qrCodeDimension * qrCodeDimension];
        for (int y = 0; y < qrCodeDimension; y++)
            for (int x = 0; x < qrCodeDimension; x++)
                if (matrix.get(x, y))
                    pixels[y * qrCodeDimension + x] = 0xff000000;
                else
                    pixels[y * qrCodeDimension + x] = -1;
        Bitmap bitmap = Bitmap.createBitmap(qrCodeDimension, qrCodeDimension, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, qrCodeDimension, 0, 0, qrCodeDimension, qrCodeDimension);
        return bitmap;
    }

    /**
     * ham tao hinh anh avatar chuyen sang hinh tron
     */
    public final Bitmap getCircleBitmap(Bitmap bitmap) {
        // The output is a square whose side is the shorter edge of the input; a 400x300 avatar
        // gives a 300x300 output with r = 150.
        Bitmap output = null;
        try {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                output = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            } else {
                output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            // The source rect covers the whole input and is drawn at 1:1 from the origin. For a
            // non-square image this keeps the top-left square and clips the rest; for the 400x300
            // example, that is the left 300 columns.
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            float r = 0;
            if (bitmap.getWidth() > bitmap.getHeight()) {
                // Integer division happens before the conversion to float, so an odd side such as
                // 301 gives r = 150.0.
                r = bitmap.getHeight() / 2;
            } else {
                r = bitmap.getWidth() / 2;
            }
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            // The grey circle acts only as a mask. SRC_IN keeps the avatar's own pixels wherever
            // the opaque circle was drawn and leaves transparent pixels elsewhere, so the grey
            // never shows.
            paint.setColor(0xff424242);
            canvas.drawCircle(r, r, r, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            // The input is recycled here, so callers must not touch it afterwards. On an
            // exception, output may be null or only partly drawn, and it is returned anyway.
            bitmap.recycle();
        } catch (Exception e) {
            CommonUtils.logException(e, "MyQRCodeActivity getCircleBitmap");
        }
        return output;
    }

    /**
     * gop 2 hinh anh lai voi nhau
     */
    public final Bitmap mergeBitmaps(Bitmap avatarBitmap, Bitmap qrCodeBitmap) {
        // The merged bitmap takes the QR bitmap's size and config. The avatar is centred by
        // offset: a 600 px QR with a 300 px avatar gives offsets of 150. If the avatar is null,
        // the exception comes after the QR is drawn, so combined holds the QR alone and neither
        // input is recycled.
        Bitmap combined = null;
        try {
            int width = qrCodeBitmap.getWidth();
            int height = qrCodeBitmap.getHeight();
            combined = Bitmap.createBitmap(width, height, qrCodeBitmap.getConfig());
            Canvas canvas = new Canvas(combined);
            int canvasWidth = canvas.getWidth();
            int canvasHeight = canvas.getHeight();
            canvas.drawBitmap(qrCodeBitmap, new Matrix(), null);

            int centreX = (canvasWidth - avatarBitmap.getWidth()) / 2;
            int centreY = (canvasHeight - avatarBitmap.getHeight()) / 2;
            canvas.drawBitmap(avatarBitmap, centreX, centreY, null);
            avatarBitmap.recycle();
            qrCodeBitmap.recycle();
        } catch (Exception e) {
            CommonUtils.logException(e, "MyQRCodeActivity mergeBitmaps");
        }
        return combined;
    }


    /***
     * Function to save QR code to mobile
     */
    public final void saveQRCodeToDevice() {
        // The millisecond timestamp makes each save a new file rather than overwriting the last
        // one. The toast has its own try, so a failed save still reports failure.
        boolean isSaveImageSuccess = false;
        try {
            String fileName = "my_qrcode_" + Calendar.getInstance().getTimeInMillis() + ".png";
            isSaveImageSuccess = CommonUtils.saveImage(qrCodeBitmap, fileName, getApplicationContext());
        } catch (Exception e) {
            CommonUtils.logException(e, "MyQRCodeActivity saveQRCodeToDevice");
        }

        try {
            if (isSaveImageSuccess) {
                CommonUtils.showToastSuccess(MyQRCodeActivity.this, getString(R.string.saved_qr_code_successful));
            } else {
                CommonUtils.showToastError(MyQRCodeActivity.this, getString(R.string.failed_to_saved_qr_code));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MyQRCodeActivity saveQRCodeToDevice");
        }
    }


    /**
     * Ham luu QR code
     */
    public final void saveQRCodeToInternalStorage() {
        try {
            // The directory and the fixed name qrcode.png must match the path shareMyQRCode
            // rebuilds; each call overwrites the previous file. The result of mkdirs is ignored,
            // so an existing directory is fine.
            File path = new File(getCacheDir(), "images");
            path.mkdirs();
            FileOutputStream outputStream = new FileOutputStream(path + "/qrcode.png"); // -> filename = qrcode.png
            qrCodeBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "MyQRCodeActivity saveQRCodeToInternalStorage");
        }

    }

    /***
     * Share qr code image to application
     */
    public final void shareMyQRCode() {
        try {
            saveQRCodeToInternalStorage();
            File imagePath = new File(getCacheDir(), "images");
            File newFile = new File(imagePath, "qrcode.png");
            // The authority comes from a string resource and has to match a FileProvider declared
            // for this cache path; otherwise getUriForFile throws and the share is only logged.
            Uri contentUri = FileProvider.getUriForFile(this, getString(R.string.git_lab_file_provider), newFile);

            // Share image here
            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
                shareIntent.setType("image/png");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.shareImage)));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MyQRCodeActivity shareMyQRCode");
        }
    }


    @Override
    public void onClick(View v) {
        // Only the three ids wired in initData are handled; any other view is ignored.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.tvSave:
                requireExtendSDCardTask();
                break;
            case R.id.tvShare:
                shareMyQRCode();
                break;
        }
    }

    /***
     * request file permission on write external
     *
     */
    public final void requireExtendSDCardTask() {
        // The actual save lives in the callback's reset(), which calls saveQRCodeToDevice once the
        // base class's request flow reaches it.
        try {
            //On Android 13 or above the permission is not needed
            requestPermissions(new PermissionRequestCallback() {
                @Override
                public int getRequestCode() {
                    return 124;
                }

                @Override
                public String getLabel() {
                    return null;
                }

                @Override
                public String[] getPermissions() {
                    // An empty array means no permission is asked for on Android 13 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        return new String[0];
                    } else {
                        return new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                    }
                }

                @Override
                public void reset() {
                    try {
                        saveQRCodeToDevice();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "MyQRCodeActivity onContinuteAfterRequest");
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "MyQRCodeActivity requireExtendSDCardTask");
        }
    }
}
