package unnamed;

/**
 * A task with no arguments and no result.
 */
public interface Action2 {
    void run();
}
