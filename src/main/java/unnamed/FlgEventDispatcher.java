/*
 * Sends MetricEvent messages through a transport created on demand: sendEvent calls initTransport,
 * which asks the deferred factory for a transport until one is obtained, and while none exists the
 * event is dropped and an error is logged.
 */
package unnamed;

public final class FlgEventDispatcher {

    public static final SwitchableFirebasePerfLogger logger = SwitchableFirebasePerfLogger.getInstance();

    public final String name;
    public final DeferredResult<ObjectLoader> transportFactory;
    public Transport<MetricEvent> transport;

    public FlgEventDispatcher(DeferredResult<ObjectLoader> transportFactory, String name) {
        this.name = name;
        this.transportFactory = transportFactory;
    }

    public final boolean initTransport() {
        if (transport == null) {
            // The factory may not be present yet; a null result leaves transport null, so the next
            // call tries again.
            ObjectLoader transportFactory = this.transportFactory.get();
            if (transportFactory != null) {
                // Requests a transport under name, for MetricEvent, with the proto encoding and
                // the given converter.
                transport =
                        transportFactory.fetchWithOptions(
                                name,
                                MetricEvent.class,
                                Encoding.of("proto"),
                                com.google.protobuf.a::r);
            } else {
                logger.error("Flg TransportFactory is not available at the moment");
            }
        }

        return transport != null;
    }

    public void sendEvent(MetricEvent event) {
        if (!initTransport()) {
            logger.error("Unable to dispatch event because Flg Transport is not available");
            return;
        }
        transport.send(Event.of(event));
    }
}
