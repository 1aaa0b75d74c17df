/*
 * Generic interface over two type parameters that declares no methods of its own.
 */
package unnamed;

public interface Converter<T1, T2> {
}
