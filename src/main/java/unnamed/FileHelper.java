/*
 * Wraps creating a File from a path, checking whether it exists and reading its length, which File
 * reports as 0 for a missing file.
 */
package unnamed;

import java.io.File;

public class FileHelper {
    public boolean exists(File file) {
        return file.exists();
    }

    public File toFile(String filePath) {
        return new File(filePath);
    }

    public long getFileLength(File file) {
        return file.length();
    }
}
