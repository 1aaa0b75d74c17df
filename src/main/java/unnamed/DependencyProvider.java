package unnamed;

/**
 * Supplies an instance of {@code T}.
 *
 * @param <T> the type of object provided
 */
public interface DependencyProvider<T> {

    T get();
}
