/*
 * Adapts AnalyticsListener calls onto an AnalyticsEventSink, passing each event name and parameter
 * Bundle on with "clx" as the added first argument.
 */
package unnamed;

import android.os.Bundle;

public class AnalyticsEventForwarder implements AnalyticsListener {
    public final AnalyticsEventSink original;

    public AnalyticsEventForwarder(AnalyticsEventSink original) {
        this.original = original;
    }

    @Override
    public void logEvent(String event, Bundle params) {
        this.original.logEvent("clx", event, params);
    }
}
