/*
 * Exposes a pair of view listeners, reached as first and second.
 */
package unnamed;

public interface ChipsState {
    public ViewListener getFirst();
    public ViewListener getSecond();
}
