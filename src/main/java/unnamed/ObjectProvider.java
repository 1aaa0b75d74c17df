package unnamed;

/**
 *
 * Interface dùng cho việc lấy 1 object
 */
public interface ObjectProvider {
    <T>T  getService(Class<T> clazz);
}
