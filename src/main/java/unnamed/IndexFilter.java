/*
 * Declares a single boolean test on an int value.
 */
package unnamed;

public interface IndexFilter {
    boolean accept(int i);
}
