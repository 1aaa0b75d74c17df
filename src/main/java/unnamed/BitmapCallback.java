/*
 * Callback that receives one or more bitmaps, or a cancellation notice.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onCancel();

    void onResult(Bitmap... results);
}
