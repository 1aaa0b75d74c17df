/*
 * Takes an exclusive lock on a file named by id in the app's files directory. It holds the channel
 * and the lock together until close releases both.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public class FileLockHandle {


    public final FileChannel channel;
    public final FileLock lock;

    public FileLockHandle(FileChannel channel, FileLock lock) {
        this.channel = channel;
        this.lock = lock;
    }



    /**
     * Blocks until the lock is granted. Returns null if opening or locking fails, including when
     * this process already holds an overlapping lock, after releasing whatever it had acquired.
     */
    public static FileLockHandle open(Context context, String id) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            File file = new File(context.getFilesDir(), id);
            channel = new RandomAccessFile(file, "rw").getChannel();
            lock = channel.lock();
        } catch (
                IOException
                | Error
                | OverlappingFileLockException e) {
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
        return new FileLockHandle(channel, lock);
    }

    /**
     * A caller that got a non-null handle from open must call this to free the lock for other
     * processes.
     */
    public void close() {
        try {
            lock.release();
            channel.close();
        } catch (IOException ignored) {
        }
    }
}
