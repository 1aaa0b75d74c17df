/*
 * Single callback run through execute, taking and returning nothing.
 */
package unnamed;

public interface Action {
    void execute();
}
