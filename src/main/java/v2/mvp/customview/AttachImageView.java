package v2.mvp.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * The attach-image box of the activity detail screens: AttachImageViewOnFragment bound to the
 * activity that inflates it, reporting the chosen bitmap only.
 */
public class AttachImageView extends AttachImageViewOnFragment {
    /**
     * The camera permission request code of AttachImageViewOnFragment.requestCameraPermission.
     */
    private static final int cameraPermissionRequestCode = 123;

    public AttachImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof FragmentActivity) {
            setActivity((FragmentActivity) context);
        }
    }

    public void setChooseImageListener(final ChooseImageListener chooseImageListener) {
        super.setChooseImageListener((bitmap, type) -> chooseImageListener.onImageChosen(bitmap));
    }

    public void clearImage() {
        showPlaceholder();
    }

    /**
     * Camera and library can no longer be opened and the image can't be removed.
     */
    public void setReadOnly() {
        disableOptions();
        hideRemoveButton();
    }

    /**
     * The host forwards its permission results here; a granted camera permission opens the camera.
     */
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == cameraPermissionRequestCode) {
            requestCameraPermission();
        }
    }

    /**
     * A denied permission leaves the image as it is.
     */
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    public interface ChooseImageListener {
        void onImageChosen(Bitmap bitmap);
    }
}
