// Stand-in for com.google.firebase.perf.metrics.Trace (firebase-perf, not served): a named trace
// whose start and stop are reported to no one.
package com.google.firebase.perf.metrics;

public class Trace {
    public Trace(String name) {
    }

    public void start() {
    }

    public void stop() {
    }
}
