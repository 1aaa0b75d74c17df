/*
 * Wraps a network callback so that each completed or failed call records a request metric before
 * the wrapped callback runs. The constructor fixes the metric builder, the byte count and the
 * timer. onResponse hands these to FirebasePerfOkHttpClient. onFailure sets the URL and method
 * itself and logs an error metric.
 */
package unnamed;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.util.Timer;

import java.io.IOException;

public class PerfCallback implements NetworkCallback {
    public final NetworkCallback delegate;
    public final RequestMetricBuilder metrics;
    public final long responseBytes;
    public final Timer timer;

    public PerfCallback(NetworkCallback networkCallback, MetricTransport transport, Timer timer, long responseBytes) {
        this.delegate = networkCallback;
        this.metrics = RequestMetricBuilder.create(transport);
        this.responseBytes = responseBytes;
        this.timer = timer;
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse2 response) {
        FirebasePerfOkHttpClient.a(response, metrics, responseBytes, timer.b());
        delegate.onResponse(call, response);
    }

    @Override
    public void onFailure(HttpCall call, IOException exception) {
        // The request, its URL and its method may each be null; whichever is missing is left off
        // the metric.
        ApiRequest request = call.request();
        if (request != null) {
            RequestUrl url = request.url();
            if (url != null) {
                metrics.setUrl(url.toUrl().toString());
            }
            if (request.method() != null) {
                metrics.setHttpMethod(request.method());
            }
        }
        metrics.setResponseBytes(responseBytes);
        metrics.setResponseTime(timer.b());
        NetworkMetricLogger.logError(metrics);
        delegate.onFailure(call, exception);
    }
}
