/*
 * Single-method callback that delivers an event type with an untyped payload.
 */
package unnamed;

public interface Dispatcher {
    void dispatch(EventType eventType, Object payload);
}
