/*
 * Puts a disk cache under the app's cache directory. By default it uses the subfolder
 * "image_manager_disk_cache" with a 262144000-byte limit, which is 250 × 1024 × 1024 bytes.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class ImageManagerDiskCache extends CacheDirDiskCacheFactory {
    public ImageManagerDiskCache(final Context context) {
        this(context, "image_manager_disk_cache", 262144000L);
    }

    public ImageManagerDiskCache(final Context context, final String cacheName, long diskCacheSize) {
        super(new CacheDirDiskCacheFactory.CacheDirProvider() {
            @Override
            public File getCacheDirectory() {
                // The directory is resolved only when the cache asks for it. A null cache
                // directory gives null, and a null name uses the cache directory itself.
                File cacheDir = context.getCacheDir();
                if (cacheDir == null) {
                    return null;
                }
                if (cacheName != null) {
                    return new File(cacheDir, cacheName);
                }
                return cacheDir;
            }
        }, diskCacheSize);
    }
}
