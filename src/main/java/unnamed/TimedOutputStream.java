/*
 * Wraps an output stream and reports its traffic to a network metric builder. Each successful
 * write adds to a running byte count and pushes the count to the metric, and close records that
 * count and a completion value from timer.b(). Any IOException from the wrapped stream first
 * records a failure value and aborts the metric, then is rethrown unchanged, so callers see the
 * same errors they would without the wrapper.
 */
package unnamed;

import com.google.firebase.perf.util.Timer;

import java.io.IOException;
import java.io.OutputStream;

public final class TimedOutputStream extends OutputStream {

    /**
     * Starts at -1, and close treats -1 as nothing recorded and skips setBytesWritten.
     */
    public long bytesWritten = -1;
    public final OutputStream outputStream;
    public NetworkMetricBuilder metric;
    public final Timer timer;

    public TimedOutputStream(OutputStream outputStream, NetworkMetricBuilder networkMetricBuilder, Timer timer) {
        this.outputStream = outputStream;
        this.metric = networkMetricBuilder;
        this.timer = timer;
    }

    @Override
    public void close() throws IOException {
        long j = this.bytesWritten;
        if (j != -1) {
            this.metric.setBytesWritten(j);
        }
        // Completion is recorded before the wrapped stream closes, so a failing close records both
        // a completion value and a failure value.
        this.metric.setTimeCompleted(this.timer.b());
        try {
            this.outputStream.close();
        } catch (IOException e) {
            this.metric.setTimeFailed(this.timer.b());
            NetworkMetricUtils.abortMetric(this.metric);
            throw e;
        }
    }

    @Override
    public void flush() throws IOException {
        try {
            this.outputStream.flush();
        } catch (IOException e) {
            this.metric.setTimeFailed(this.timer.b());
            NetworkMetricUtils.abortMetric(this.metric);
            throw e;
        }
    }

    @Override
    public void write(int i) throws IOException {
        try {
            this.outputStream.write(i);
            // The count changes only after the wrapped write returns, so a failed write leaves it
            // as it was.
            long j = this.bytesWritten + 1;
            this.bytesWritten = j;
            this.metric.setBytesWritten(j);
        } catch (IOException e) {
            this.metric.setTimeFailed(this.timer.b());
            NetworkMetricUtils.abortMetric(this.metric);
            throw e;
        }
    }

    @Override
    public void write(byte[] bArr) throws IOException {
        try {
            this.outputStream.write(bArr);
            long length = this.bytesWritten + bArr.length;
            this.bytesWritten = length;
            this.metric.setBytesWritten(length);
        } catch (IOException e) {
            this.metric.setTimeFailed(this.timer.b());
            NetworkMetricUtils.abortMetric(this.metric);
            throw e;
        }
    }

    @Override
    public void write(byte[] bArr, int i, int i2) throws IOException {
        try {
            this.outputStream.write(bArr, i, i2);
            long j = this.bytesWritten + i2;
            this.bytesWritten = j;
            this.metric.setBytesWritten(j);
        } catch (IOException e) {
            this.metric.setTimeFailed(this.timer.b());
            NetworkMetricUtils.abortMetric(this.metric);
            throw e;
        }
    }
}
