/*
 * Declares where the app keeps its cache, internal, external, temporary, backup and export files.
 */
package unnamed;

import java.io.File;

public interface AppFileProvider
{
    File getCacheDir();

    File getFilesDir();

    File getExternalDir();

    FileUtils.StorageLocation getStorageInfo();

    File getTempDir();

    File getBackupDir();

    File getExportDir();

}
