/*
 * Immutable value that holds an id, a transport context and an event, exposed through TimedValue's
 * accessors: the id as the timestamp, the context as the payload and the event as the value
 * source. Equality compares against any TimedValue through those accessors.
 */
package unnamed;

public final class PersistedEvent extends TimedValue {

	public final long id;
	public final TransportContext transportContext;
	public final RequestMetadata event;

	/**
	 * Throws NullPointerException for a null context or event; the id may be any long.
	 */
	public PersistedEvent(long id, TransportContext transportContext, RequestMetadata event) {
		this.id = id;
		if (transportContext == null) {
			throw new NullPointerException("Null transportContext");
		}
		this.transportContext = transportContext;
		if (event == null) {
			throw new NullPointerException("Null event");
		}
		this.event = event;
	}

	@Override
	public RequestMetadata getValueSource() {
		return event;
	}

	@Override
	public long getTimestamp() {
		return id;
	}

	@Override
	public TransportContext getPayload() {
		return transportContext;
	}

	@Override
	public String toString() {
		return "PersistedEvent{"
				+ "id=" + id
				+ ", transportContext=" + transportContext
				+ ", event=" + event
				+ "}";
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof TimedValue) {
			TimedValue that = (TimedValue) o;
			return this.id == that.getTimestamp()
					&& this.transportContext.equals(that.getPayload())
					&& this.event.equals(that.getValueSource());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Mixes the two halves of the id, the context hash and the event hash, multiplying by
		// 1000003 between steps. This uses the same three fields that equals compares.
		int h = 1000003;
		h ^= (int) ((id >>> 32) ^ id);
		h *= 1000003;
		h ^= transportContext.hashCode();
		h *= 1000003;
		h ^= event.hashCode();
		return h;
	}
}
