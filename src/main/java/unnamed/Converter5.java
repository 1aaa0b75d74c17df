/*
 * Contract for turning one value of type F into a value of type T.
 */
package unnamed;

public interface Converter5<F, T> {
    T convert(F value);
}
