package unnamed;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A generic class that loads data for a given File.
 *
 * @param <Data> The type of data that will be loaded for the File.
 */
public class FileLoader<Data> implements ModelLoader<File, Data> {
    public final Opener<Data> opener;

    @Override
    public boolean handles(File file) {
        // Every File is accepted; whether it can actually be opened is only found out in loadData.
        return true;
    }

    /**
     * Interface that opens a file as a specific data type and closes that data again.
     */
    public interface Opener<Data> {
        /**
         * Opens a specific data from the given file and returns it.
         *
         * @param file The file to open.
         * @throws FileNotFoundException if an error occurs opening the
         *                               file.
         */
        Data open(File file) throws FileNotFoundException;

        /**
         * Closes the data.
         *
         * @param data The data opened in {@link #open(File)}
         * @throws IOException If an error occurs closing the data.
         */
        void close(Data data) throws IOException;

        /**
         * Returns the class of the opened data
         */
        Class<Data> getDataClass();
    }

    /**
     * Factory for producing {@link FileLoader}s from {@link File}s to {@link InputStream}s.
     */
    public static class FileStreamFactory extends FileLoaderFactory<InputStream> {
        /**
         * Constructor for a ModelLoaderFactory that produces FileLoaders that produce InputStreams.
         */
        public FileStreamFactory() {
            // FileInputStream throws FileNotFoundException for a missing or unreadable file, which
            // FileFetcher reports through onLoadFailed.
            super(new Opener<InputStream>() {
                @Override
                public InputStream open(File file) throws FileNotFoundException {
                    return new FileInputStream(file);
                }

                @Override
                public void close(InputStream inputStream) throws IOException {
                    inputStream.close();
                }

                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }
            });
        }
    }

    /** Factory for producing {@link FileLoader}s from {@link File}s to {@link ParcelFileDescriptor}s */
    public static class FileDescriptorFactory extends FileLoaderFactory<ParcelFileDescriptor> {
        /**
         * Constructor for a ModelLoaderFactory that produces FileLoaders that produce
         * ParcelFileDescriptors.
         */
        public FileDescriptorFactory() {
            super(new Opener<ParcelFileDescriptor>() {
                @Override
                public ParcelFileDescriptor open(File file) throws FileNotFoundException {
                    // The descriptor is opened read-only; an unopenable file gives
                    // FileNotFoundException, as the interface requires.
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                }

                @Override
                public void close(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
                    parcelFileDescriptor.close();
                }

                @Override
                public Class<ParcelFileDescriptor> getDataClass() {
                    return ParcelFileDescriptor.class;
                }
            });
        }
    }

    /**
     * Factory for producing {@link FileLoader}s from
     * {@link File File}s that provide data of the given data class.
     *
     * @param <Data> The type of data that will be loaded by the {@link ModelLoader}
     *             produced by this factory.
     */
    public static class FileLoaderFactory<Data> implements ModelLoaderFactory<File, Data> {
        public final Opener<Data> opener;

        public FileLoaderFactory(Opener<Data> opener) {
            this.opener = opener;
        }

        @Override
        public final ModelLoader<File, Data> create(
                ModelLoaderRegistry multiFactory) {
            // Every loader this factory creates shares its single Opener, so an Opener must not
            // keep per-file state.
            return new FileLoader<>(opener);
        }
    }

    /**
     * Constructor for FileLoader with the {@link Opener} used for its files.
     */
    public FileLoader(Opener<Data> opener) {
        this.opener = opener;
    }

    @Override
    public LoadData<Data> buildLoadData(File model, int width, int height, LoadOptions options) {
        // Nothing is opened here; the file is only opened when the fetcher's loadData runs.
        return new LoadData<>(new LocalFileData(model), new FileFetcher(model, opener));
    }

    /**
     * An implementation of {@link DataFetcher} that loads data from Files.
     *
     * @param <Data> The type of data that will be loaded for the File.
     */
    public static final class FileFetcher<Data> implements DataFetcher<Data> {
        public final Opener<Data> opener;
        public final File file;
        /**
         * Stays null until open succeeds, which is how cleanup tells whether there is anything to
         * close.
         */
        public Data data;

        public FileFetcher(File file, Opener<Data> opener) {
            this.file = file;
            this.opener = opener;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super Data> callback) {
            try {
                // Only FileNotFoundException is turned into onLoadFailed; any other exception from
                // the opener reaches the caller of loadData.
                data = opener.open(file);
            } catch (FileNotFoundException e) {
                Log.isLoggable("FileLoader", Log.DEBUG);
                callback.onLoadFailed(e);
                // Returning here keeps each load to exactly one callback, so onDataReady never
                // follows a failure.
                return;
            }
            callback.onDataReady(data);
        }

        @Override
        public void cleanup() {
            try {
                // The null check covers cleanup after a failed open or with no load at all; close
                // errors are swallowed, so cleanup never throws.
                if (data != null)
                    opener.close(data);
            } catch (IOException e) {
                // Ignored
            }
        }

        /**
         * Nothing to cancel: loadData finishes its work in one synchronous call.
         */
        @Override
        public void cancel() {
        }

        @Override
        public Class<Data> getDataClass() {
            return opener.getDataClass();
        }

        @Override
        public DataSource getDataSource() {
            // LOCAL because the data is read straight from the device's file system.
            return DataSource.LOCAL;
        }
    }
}
