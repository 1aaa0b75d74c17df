/*
 * Storage of timed entries grouped by TransportContext, with a timestamp per context, bulk update
 * and delete, and a total count; closeable.
 */
package unnamed;

import java.io.Closeable;

public interface EventStore extends Closeable {

    Iterable<TimedValue> getEventsFor(
            TransportContext transportContext);

    TimedValue createEntry(TransportContext transportContext, RequestMetadata event);

    boolean exists(TransportContext transportContext);

    Iterable<TransportContext> getAllKeys();

    long getLastTimestamp(TransportContext transportContext);

    void setTimestamp(TransportContext transportContext, long timestamp);

    void updateAll(Iterable<TimedValue> events);

    int count();

    void deleteAll(Iterable<TimedValue> events);
}
