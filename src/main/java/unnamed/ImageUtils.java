/*
 * Bitmap helpers with no shared state. They compress to JPEG at a configured or size-based
 * quality, shrink images so no side exceeds AppConstants.maxRecordCount, and decode images from
 * URIs with power-of-two subsampling and orientation correction. They also resize cropped images,
 * round corners, save to the media store and build image-handler URLs from ApiConstants.baseUrl.
 * getBitmapFromUri is the main decode path: a bounds-only pass sizes the sample, a second pass
 * decodes, and rotateByExif turns the result upright.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.UserLoginInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import com.theartofdev.edmodo.cropper.CropImageView;

public class ImageUtils {
    /**
     * Writes nothing when bitmap is null. Otherwise the quality argument comes from
     * AppConstants.maxPageSize, which the compressor reads on the 0–100 JPEG scale.
     */
    public static void compressWithConfigQuality(Bitmap bitmap, ByteArrayOutputStream outputStream) {
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, AppConstants.maxPageSize, outputStream);
        }
    }

    /**
     * Null bitmaps are skipped, and larger in-memory bitmaps get a lower quality from
     * getJpegQuality.
     */
    public static void compressWithSizeQuality(Bitmap bitmap, ByteArrayOutputStream outputStream) {
        if (bitmap != null) {
            int compressQuality = getJpegQuality(bitmap);
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, outputStream);
        }
    }

    /**
     * Returns the same instance when both sides fit the limit and a new scaled copy otherwise. It
     * returns null if anything throws, for example on a null bitmap.
     */
    public static Bitmap scaleDownBitmap(Bitmap bitmap) {
        Bitmap bitmap2;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float maxLocalResolution = AppConstants.maxRecordCount;
            if (width > maxLocalResolution || height > maxLocalResolution) {
                // The longer side is set to the limit and the other side shrinks by the same
                // ratio. With a hypothetical limit of 1000, a 4000x3000 bitmap becomes 1000x750
                // (3000 / (4000 / 1000)), and 3000x4000 becomes 750x1000. A square image gets the
                // limit on both sides.
                if (width > height) {
                    int i10 = (int) maxLocalResolution;
                    height = (int) (height / (width / maxLocalResolution));
                    width = i10;
                } else if (width < height) {
                    width = (int) (width / (height / maxLocalResolution));
                    height = (int) maxLocalResolution;
                } else {
                    width = (int) maxLocalResolution;
                    height = width;
                }
                bitmap2 = Bitmap.createScaledBitmap(bitmap, width, height, true);
            } else {
                bitmap2 = bitmap;
            }
            return bitmap2;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MISACommon.java");
            return null;
        }
    }

    public static Bitmap decodeSampledFromUri(Uri uri, Activity activity) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension, so the decoded bitmap has a quarter of the
        // pixels whatever the source size is.
        options.inSampleSize = 2;
        return BitmapFactory.decodeFileDescriptor(activity.getContentResolver()
                .openAssetFileDescriptor(uri, "r")
                .getFileDescriptor(), null, options);
    }

    /**
     * This method decode image from URI and rotate it by its orientation
     *
     * @param uri      : to point out which image to be decoded
     * @return Bitmap
     */
    public static Bitmap getBitmapFromUri(Activity activity, Uri uri) {
        Bitmap bitmapImage = null;
        BitmapFactory.Options opts;
        AssetFileDescriptor fileDescriptor = null;
        // This is the limit on the longest side. The sample size computed below brings the decode
        // near it in the power-of-two steps the decoder uses.
        float maxLocation = AppConstants.maxRecordCount;
        opts = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into opts.outWidth and opts.outHeight,
        // without allocating pixels.
        opts.inJustDecodeBounds = true;
        try {
            AssetFileDescriptor boundsDescriptor = activity.getContentResolver()
                    .openAssetFileDescriptor(uri, "r");
            if (boundsDescriptor != null) {
                BitmapFactory.decodeFileDescriptor(boundsDescriptor.getFileDescriptor(), null, opts);
                boundsDescriptor.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "getBitmapFromUri");
        }
        // This must be reset before the second decode, or the real decode would again return no
        // bitmap.
        opts.inJustDecodeBounds = false;
        if (opts.outHeight > maxLocation || opts.outWidth > maxLocation) {
            // log(limit / longest) / log(0.5) equals log2(longest / limit), and its ceiling
            // becomes the power of two. With a hypothetical limit of 1000 and a 3000-pixel long
            // side, log2(3) is about 1.58, which rounds up to 2, so inSampleSize is 4 and that
            // side decodes to 750.
            opts.inSampleSize = (int) Math.pow(2d, (int) Math.ceil(Math.log(maxLocation /
                    (double) Math.max(opts.outHeight, opts.outWidth)) / Math.log(0.5)));
        } else
            opts.inSampleSize = 1;

        try {
            // The descriptor from the bounds pass is already closed, so the URI is opened again
            // for the pixel decode.
            fileDescriptor = activity.getContentResolver()
                    .openAssetFileDescriptor(uri, "r");
            if (fileDescriptor != null) {
                bitmapImage = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, opts);
                // Rotation runs only after a successful decode. If it throws, the catch logs the
                // exception and the decoded, unrotated bitmap is returned.
                if (bitmapImage != null)
                    bitmapImage = rotateByExif(activity, bitmapImage, uri);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "getBitmapFromUri");
        } finally {

            try {
                fileDescriptor.close();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SelectedImageAttachmentControl.java");
            }
        }
        return bitmapImage;
    }

    /**
     * getJpegSize : get image file size (bytes)
     *
     * @param bm : imageBitmap
     */
    public static long getJpegSize(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes the whole bitmap at full quality just to count the bytes, so the cost grows with
        // image size and the result is not cached.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        return byteArray.length;
    }

    /**
     * getImageUrl: Get url of image
     *
     * @param phototype   : type of photo
     */
    public static String getImageUrl(String accountCode, int phototype) {
        // When ApiConstants.filesPrefixEnabled is set, "/files" goes between the base URL and the
        // handler path. The %s slots take, in order, the stored user id, accountCode and
        // phototype; for example "A1" and 2 give "...&photoname=A1&phototype=2".
        String filesPrefix = ApiConstants.filesPrefixEnabled ? "/files" : "";
        return String.format(ApiConstants.baseUrl + filesPrefix + "/handler/ImageHandler.ashx?userID=%s&photoname=%s&phototype=%s",
                UserSettings.getUserId(), accountCode, String.valueOf(phototype));
    }

    /**
     * getImageUrlForUser:  Get url of image for user
     *
     * @param phototype   : type of photo
     * @param userId      : id of user
     */
    public static String getImageUrlForUser(String accountCode, int phototype, String userId) {
        String filesPrefix = ApiConstants.filesPrefixEnabled ? "/files" : "";
        // Builds the same URL as getImageUrl, but with the caller's userId instead of the stored
        // one.
        return String.format(ApiConstants.baseUrl + filesPrefix + "/handler/ImageHandler.ashx?userID=%s&photoname=%s&phototype=%s",
                userId, accountCode, String.valueOf(phototype));
    }

    /**
     * saveBitmapToGallery : insert image into the media store and return its uri
     *
     * @param context : context used to get the content resolver
     */
    public static Uri saveBitmapToGallery(Context context, Bitmap bitmap) {
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                bitmap, "Title", null);
        // insertImage returns a URI string or null, and null is passed through instead of being
        // parsed.
        return url == null ? null : Uri.parse(url);
    }

    /**
     * getRoundedBitmap: draw bitmap with rounded corners
     *
     * @param radius : corner radius
     */
    public static Bitmap getRoundedBitmap(Context context, Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = radius;

        paint.setAntiAlias(true);
        // Clears the new ARGB_8888 canvas to fully transparent, so pixels outside the rounded
        // shape stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(context.getResources().getColor(R.color.whiteColor));
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the rounded rectangle was painted, so the photo
        // takes that shape and the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * resizeCropped: resize cropped Bitmap
     */
    public static Bitmap resizeCropped(Bitmap cropImageBitmap, int reqW, int reqH, CropImageView.RequestSizeOptions resizeMode) {
        Bitmap resultBitmap = cropImageBitmap;
        try {
            // Unless both requested sides are positive and the mode is RESIZE_FIT, RESIZE_INSIDE
            // or RESIZE_EXACT, the input is returned unchanged.
            if (reqW > 0 && reqH > 0 && (resizeMode == CropImageView.RequestSizeOptions.RESIZE_FIT || resizeMode == CropImageView.RequestSizeOptions.RESIZE_INSIDE || resizeMode == CropImageView.RequestSizeOptions.RESIZE_EXACT)) {
                resultBitmap = null;
                if (resizeMode == CropImageView.RequestSizeOptions.RESIZE_EXACT) {
                    resultBitmap = Bitmap.createScaledBitmap(cropImageBitmap, reqW, reqH, false);
                } else {
                    int srcWidth = cropImageBitmap.getWidth();
                    int srcHeight = cropImageBitmap.getHeight();
                    // The larger of the two ratios makes both sides fit the box: 800x600 into
                    // 400x400 gives max(2, 1.5) = 2 and a 400x300 result. RESIZE_INSIDE only
                    // shrinks (scale above 1), while RESIZE_FIT also enlarges, so 200x100 gives
                    // scale 0.5 and 400x200.
                    float scale = Math.max(srcWidth / (float) reqW, srcHeight / (float) reqH);
                    if (scale > 1 || resizeMode == CropImageView.RequestSizeOptions.RESIZE_FIT) {
                        resultBitmap = Bitmap.createScaledBitmap(cropImageBitmap, (int) (srcWidth / scale), (int) (srcHeight / scale), false);
                    }
                }
                if (resultBitmap != null){
                    // createScaledBitmap can return its input when the size does not change, so
                    // the source is recycled only when a distinct bitmap came back. Callers must
                    // use the return value and not the bitmap they passed in.
                    if (resultBitmap != cropImageBitmap) {
                        cropImageBitmap.recycle();
                    }
                }
                else{
                    // RESIZE_INSIDE with an image already inside the box leaves resultBitmap null,
                    // and the method falls back to the input.
                    resultBitmap = cropImageBitmap;
                }
            }
        } catch (Exception e) {
            Log.w("AIC", "Failed to resize cropped image, return bitmap before resize", e);
            resultBitmap = cropImageBitmap;
        }
        return resultBitmap;
    }

    /**
     * rotateByExif: rotate bitmap to correct orientation
     *
     * @param uri: pointer to image
     */
    public static Bitmap rotateByExif(Context context, Bitmap bitmap, Uri uri) throws IOException {
        Bitmap result = bitmap;
        // Content URIs take their rotation from the MediaStore ORIENTATION column. Other URIs are
        // read as file paths for their EXIF orientation tag.
        if(uri.getScheme().equals("content")){
            String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
            Cursor c = context.getContentResolver().query(uri, projection, null, null, null);
            // An empty cursor leaves the bitmap unrotated.
            if (c.moveToFirst()) {
                int rotation = c.getInt(0);
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(),matrix, true);
            }
            c.close();
        }else{
            ExifInterface exif = new ExifInterface(uri.getPath());
            int degrees;
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to an angle. Every other orientation value,
            // mirrored ones included, counts as 0 degrees.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    degrees = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    degrees = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    degrees = 270;
                    break;
                }
                default: {
                    degrees = 0;
                }
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return result;
    }

    /**
     * getAvatarUrl: get url of photo
     *
     * @param phototype : type of photo
     */
    public static String getAvatarUrl(UserLoginInfo userInfo, int phototype) {
        // Unlike getImageUrl, this never adds the "/files" prefix, and it takes the user id and
        // photo name from userInfo.
        return String.format(ApiConstants.baseUrl + "/handler/ImageHandler.ashx?userID=%s&photoname=%s&phototype=%s",
                userInfo.getUserID(), userInfo.getAvatarName(), String.valueOf(phototype));
    }

    /**
     * getWalletPhotoUrl: get  url of photo
     *
     * @param phototype   : type of photo
     */
    public static String getWalletPhotoUrl(String accountCode, String photoname, int phototype) {
        // Uses the wallet photo handler with accountCode first, then the stored user id, photoname
        // and phototype.
        return String.format(ApiConstants.baseUrl + "/handler/WalletPhotoHandler.ashx?accountId=%s&userID=%s&photoname=%s&phototype=%s",
                accountCode, UserSettings.getUserId(), photoname, String.valueOf(phototype));
    }

    /**
     * getJpegQuality: get chất lượng ảnh
     *
     * @return : chất lượng ảnh cần nén
     */
    public static int getJpegQuality(Bitmap bitmap) {
        // getByteCount measures uncompressed pixel memory, not file size. A 1000x1000 ARGB_8888
        // bitmap is 4,000,000 bytes (3906 KB), which gives quality 50; 400x300 is 480,000 bytes
        // (468 KB), which gives 80. The bounds are exclusive, so exactly 300 KB still gets 100.
        int byteCount = bitmap.getByteCount();
        int kbSize = byteCount / 1024;
        int compressQuality;
        if (kbSize > 2000) {
            compressQuality = 50;
        } else if (kbSize > 1500) {
            compressQuality = 60;
        } else if (kbSize > 600) {
            compressQuality = 70;
        } else if (kbSize > 300) {
            compressQuality = 80;
        } else {
            compressQuality = 100;
        }
        return compressQuality;
    }

}
