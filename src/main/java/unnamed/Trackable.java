package unnamed;

/**
 * An object that exposes its state and whether it is ready.
 */
public interface Trackable {

    /**
     * Returns the state of this object.
     */
    DefaultSubject getState();

/** Returns true if this object is ready. */
boolean isReady();
}
