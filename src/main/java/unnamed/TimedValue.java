/*
 * Abstract value made of a timestamp, a payload and a value source; create always builds a
 * PersistedEvent from them.
 */
package unnamed;

public abstract class TimedValue
{
    public static TimedValue create(final long timestamp, final TransportContext payload,final RequestMetadata valueSource) {
        return new PersistedEvent(timestamp, payload, valueSource);
    }

    public abstract long getTimestamp();

    public abstract TransportContext getPayload();

    public abstract RequestMetadata getValueSource();

}
