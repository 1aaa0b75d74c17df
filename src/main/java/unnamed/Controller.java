package unnamed;

/**
 * Paired hooks; each may do nothing when no activity is needed.
 */
public interface Controller {

    /**
     * Starts any activity if necessary.
     */
    void start();

    /**
     * Stops any activity if necessary.
     */
    void stop();
}
