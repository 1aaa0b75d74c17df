/*
 * Writes an object, which must be a MediaMetadata, into a parcel.
 */
package unnamed;

import android.media.MediaMetadata;
import android.os.Parcel;

public class MediaMetadataParcelHelper {
    public static void writeMetadata(Object metadata, Parcel dest, int flags) {
        ((MediaMetadata) metadata).writeToParcel(dest, flags);
    }
}
