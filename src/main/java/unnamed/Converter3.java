/*
 * Converts a ResponseContent body into a value of type T.
 */
package unnamed;

public interface Converter3<T> {

    T convert(ResponseContent responseBody);
}
