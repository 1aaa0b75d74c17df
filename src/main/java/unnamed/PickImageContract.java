package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

/**
 * Picks one image: the system photo picker from API 33, the document picker for images below it.
 * The result is the picked image's uri, or null when the picker was dismissed.
 */
public class PickImageContract extends ActivityResultContract<PickImageRequest, Uri> {

    @Override
    public Intent createIntent(Context context, PickImageRequest input) {
        if (Build.VERSION.SDK_INT >= 33) {
            return new Intent(MediaStore.ACTION_PICK_IMAGES);
        }
        return new Intent(Intent.ACTION_OPEN_DOCUMENT).setType("image/*");
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null;
        }
        return intent.getData();
    }
}
