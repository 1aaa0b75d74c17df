/*
 * Turns a Firebase Performance Trace into a PerfMetric message: sets name, start time and duration
 * from the trace, adds one counter entry per Counter, converts each subtrace into a nested
 * PerfMetric, copies the trace's attributes, and appends session info when PerfSession.b returns
 * an array.
 */
package unnamed;

import com.google.firebase.perf.metrics.Counter;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.session.PerfSession;

import java.util.Arrays;
import java.util.List;

public class TraceConverter {
    public final Trace trace;

    public TraceConverter(Trace trace) {
        this.trace = trace;
    }

    public PerfMetric toProto() {
        PerfMetric.Builder builder =
                PerfMetric.newBuilder()
                        .setName(trace.f())
                        .setStartTime(trace.h().d())
                        .setDuration(trace.h().c(trace.e()));
        for (Counter counter : trace.d().values()) {
            builder.putCounter(counter.b(), counter.a());
        }

        List<Trace> subtraces = trace.i();
        if (!subtraces.isEmpty()) {

            for (Trace subtrace : subtraces) {
                // Recursion follows the subtrace nesting, each level building its own PerfMetric
                // with its own counters and attributes.
                builder.addSubtrace(new TraceConverter(subtrace).toProto());
            }
        }
        builder.putAllAttributes(trace.getAttributes());

        PerfSessionInfo[] perfSessionInfos = PerfSession.b(trace.g());
        if (perfSessionInfos != null) {
            builder.addAllPerfSessions(Arrays.asList(perfSessionInfos));
        }
        return builder.build();
    }
}
