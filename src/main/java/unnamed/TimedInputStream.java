package unnamed;

import com.google.firebase.perf.util.Timer;

import java.io.IOException;
import java.io.InputStream;

public final class TimedInputStream extends InputStream {
    public final Timer timer;
    /**
     * −1 marks that nothing has been counted; close writes the count to the builder only once it
     * differs from −1.
     */
    public long bytesRead = -1;
    public long startTime;
    public final InputStream inputStream;
    public final NetworkMetricBuilder metricsBuilder;
    /**
     * −1 until the first end-of-stream result or close; after that it keeps its first value.
     */
    public long endTime = -1;

    public TimedInputStream(
            InputStream inputStream, NetworkMetricBuilder metricsBuilder, Timer timer) {
        this.timer = timer;
        this.inputStream = inputStream;
        this.metricsBuilder = metricsBuilder;
        // Starts from the builder's start time; read and skip fill it in only while it is −1.
        startTime = metricsBuilder.getStartTime();
    }

    @Override
    public int available() throws IOException {
        try {
            return inputStream.available();
        } catch (IOException e) {
            // Stamps the failure time as the end, logs the builder as an error, and rethrows;
            // every I/O method uses this same path.
            metricsBuilder.setEndTime(timer.b());
            NetworkMetricUtils.logError(metricsBuilder);
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        long timeStamp = timer.b();
        // Keeps an end-of-stream time if one was seen; otherwise close supplies it.
        if (endTime == -1) {
            endTime = timeStamp;
        }

        try {
            inputStream.close();
            // Fields still at their −1 marker are not copied into the builder.
            if (bytesRead != -1) {
                metricsBuilder.setBytesRead(bytesRead);
            }
            if (startTime != -1) {
                metricsBuilder.setStartTime(startTime);
            }
            metricsBuilder.setEndTime(endTime);
            // build also runs at end of stream, so a stream read to the end and then closed calls
            // it twice.
            metricsBuilder.build();
        } catch (IOException e) {
            metricsBuilder.setEndTime(timer.b());
            NetworkMetricUtils.logError(metricsBuilder);
            throw e;
        }
    }

    @Override
    public int read() throws IOException {
        try {
            int result = inputStream.read();
            long timeStamp = timer.b();
            if (startTime == -1) {
                startTime = timeStamp;
            }

            // Only the first −1 result stamps the end time and builds the metric.
            if (result == -1 && endTime == -1) {
                endTime = timeStamp;
                metricsBuilder.setEndTime(endTime);
                metricsBuilder.build();
            } else {
                // A single-byte read counts one byte.
                ++bytesRead;
                metricsBuilder.setBytesRead(bytesRead);
            }

            return result;
        } catch (IOException e) {
            metricsBuilder.setEndTime(timer.b());
            NetworkMetricUtils.logError(metricsBuilder);
            throw e;
        }
    }

    @Override
    public void mark(int readlimit) {
        // mark and markSupported forward directly and touch no metric; reset and available affect
        // the metric only when they throw.
        inputStream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return inputStream.markSupported();
    }

    @Override
    public void reset() throws IOException {
        try {
            inputStream.reset();
        } catch (IOException e) {
            metricsBuilder.setEndTime(timer.b());
            NetworkMetricUtils.logError(metricsBuilder);
            throw e;
        }
    }

    @Override
    public long skip(long n) throws IOException {
        try {
            long result = inputStream.skip(n);
            long timeStamp = timer.b();
            if (startTime == -1) {
                startTime = timeStamp;
            }

            // Unlike the read methods, this branch sets the end time without calling build.
            if (result == -1 && endTime == -1) {
                endTime = timeStamp;
                metricsBuilder.setEndTime(endTime);
            } else {
                // Skipped bytes count as read: a skip that returns 512 raises bytesRead by 512.
                bytesRead += result;
                metricsBuilder.setBytesRead(bytesRead);
            }

            return result;
        } catch (IOException e) {
            metricsBuilder.setEndTime(timer.b());
            NetworkMetricUtils.logError(metricsBuilder);
            throw e;
        }
    }

    @Override
    public int read(byte[] b, int offset, int length) throws IOException {
        try {
            int result = inputStream.read(b, offset, length);
            long timeStamp = timer.b();
            if (startTime == -1) {
                startTime = timeStamp;
            }

            if (result == -1 && endTime == -1) {
                endTime = timeStamp;
                metricsBuilder.setEndTime(endTime);
                metricsBuilder.build();
            } else {
                // Adds each chunk's size, so reading 100 and then 50 bytes adds 150 to the count.
                bytesRead += result;
                metricsBuilder.setBytesRead(bytesRead);
            }

            return result;
        } catch (IOException e) {
            metricsBuilder.setEndTime(timer.b());
            NetworkMetricUtils.logError(metricsBuilder);
            throw e;
        }
    }

    @Override
    public int read(byte[] b) throws IOException {
        try {
            int result = inputStream.read(b);
            long timeStamp = timer.b();
            if (startTime == -1) {
                startTime = timeStamp;
            }

            // Same end-of-stream handling as the offset read above; only the first −1 builds the
            // metric.
            if (result == -1 && endTime == -1) {
                endTime = timeStamp;
                metricsBuilder.setEndTime(endTime);
                metricsBuilder.build();
            } else {
                bytesRead += result;
                metricsBuilder.setBytesRead(bytesRead);
            }

            return result;
        } catch (IOException e) {
            metricsBuilder.setEndTime(timer.b());
            NetworkMetricUtils.logError(metricsBuilder);
            throw e;
        }
    }
}
