package unnamed;

import com.google.firebase.perf.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

import java.io.IOException;

/**
 * A {@link ResponseHandler} that records response information in a network metric
 * and then hands the response to a delegate response handler.
 *
 * @param <T> - the type of the response object.
 */
public class TimedResponseHandler<T> implements ResponseHandler<T> {
    public final ResponseHandler<? extends T> delegate;
    public final Timer timer;
    public final NetworkMetricBuilder networkMetric;

    public TimedResponseHandler(ResponseHandler<? extends T> delegate, Timer timer,
                                NetworkMetricBuilder networkMetric) {
        this.delegate = delegate;
        this.timer = timer;
        this.networkMetric = networkMetric;
    }

    @Override
    public T handleResponse(HttpResponse response) throws IOException {
        // Status, size and type are recorded and the metric is stopped before the delegate runs.
        // The delegate's own processing time is therefore not included, and the metric is already
        // stopped if the delegate throws.
        networkMetric.setEndTime(timer.b());
        networkMetric.setStatusCode(response.getStatusLine().getStatusCode());
        Long responseContentLength = NetworkMetricUtils.getContentLength(response);
        // Size and content type are recorded only when the response provides them.
        if (responseContentLength != null) {
            networkMetric.setResponsePayloadSize(responseContentLength);
        }
        String mimeType = NetworkMetricUtils.getContentType(response);
        if (mimeType != null) {
            networkMetric.setContentType(mimeType);
        }
        networkMetric.stop();
        return delegate.handleResponse(response);
    }
}
