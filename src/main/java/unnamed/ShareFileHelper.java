/*
 * Renders views to bitmaps and saves bitmaps as PNG files. createBitmapFromView draws a view into
 * a new ARGB_8888 bitmap of the given size, and getBitmapFromView uses the view's current size.
 * saveBitmapToFile clears the app's external STC folder and writes name.png under the caller's
 * path, while saveBitmapToCache writes into a subfolder of the app cache. Both save methods return
 * the file, or null after logging an IOException.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class ShareFileHelper {

    public static File saveBitmapToFile(Bitmap bitmap, String tempFilePath, String name, Context context) {
        try {
            if (context != null) {
                File file = Objects.requireNonNull(context.getExternalFilesDir(null));
                String orginDirPath = file.getAbsolutePath();
                // This runs before the write, so older share images in STC are removed; it is
                // skipped when context is null.
                CommonUtils.deleteFiles(orginDirPath + "/STC");

            }
            File file = new File(tempFilePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The path is joined without a separator, so tempFilePath must end with "/", for
            // example "/files/STC/" plus "chart" gives "/files/STC/chart.png".
            File shareFile = new File(tempFilePath + name + ".png");
            // The old file is deleted first so that createNewFile can succeed. If it still returns
            // false, nothing is written but the File is returned anyway.
            if (shareFile.exists()) shareFile.delete();
            if (shareFile.createNewFile()) {
                FileOutputStream fos = new FileOutputStream(shareFile);
                // PNG is lossless, so Bitmap.compress ignores the quality value of 90.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            }
            return shareFile;
        } catch (IOException e) {
            CommonUtils.logStcException(e);
            return null;
        }
    }

    public static File saveBitmapToCache(Context context, Bitmap bitmap, String cacheDir, String fileName) {
        try {
            File cachePath = new File(context.getCacheDir(), cacheDir);
            cachePath.mkdirs();
            FileOutputStream stream = new FileOutputStream(cachePath + "/" + fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();

            // The File is built from the same cache directory and name, so the returned path
            // matches the one the stream wrote.
            File newFile = new File(context.getCacheDir(), cacheDir);

            newFile = new File(newFile, fileName);
            return newFile;
        } catch (IOException ex) {
            CommonUtils.logStcException(ex);
        }
        return null;
    }

    public static Bitmap createBitmapFromView(View view, int width, int height) {
        Bitmap bitmap = null;
        if (view != null) {
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // layout forces the view to the requested bounds before drawing, so a view that
                // has not been laid out still renders. A zero width or height makes createBitmap
                // throw, which is caught, and null is returned.
                view.layout(0, 0, width, height);
                view.draw(canvas);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "BitmapUtils getBitmapFromView");
            }
        }
        return bitmap;
    }
    public static Bitmap getBitmapFromView(View view) {
        // view must be non-null here, unlike in createBitmapFromView, because getWidth is called
        // on it first.
        return createBitmapFromView(view, view.getWidth(), view.getHeight());
    }

}
