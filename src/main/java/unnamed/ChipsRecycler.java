/*
 * Exposes two FilterContext values, a first and a second.
 */
package unnamed;

public interface ChipsRecycler {
    FilterContext getFirst();

    FilterContext getSecond();
}
