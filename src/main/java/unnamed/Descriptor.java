/*
 * Generic callback contract that takes any number of untyped arguments and returns R.
 */
package unnamed;

public interface Descriptor<R> {
    R invoke(Object... args);
}
