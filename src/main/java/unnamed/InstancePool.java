package unnamed;

/**
 * Interface chung cho pool lưu trữ các đối tượng
 *
 */
public interface InstancePool<T> {
    /**
     * lấy 1 đối tượng từ pool
     *
     * @return Đối tượng
     */
    T acquire();

    /**
     * Release đối tượng.
     *
     * @param instance Đối tượng release
     * @return   true nếu đối tượng được thêm vào pool, ngược lại return false
     */
    boolean release(T instance);

    /**
     * Release list đối tượng
     *
     * @param elements Các đối tượng cần release
     * @param count Số lượng đối tượng cần release
     */
    void releaseAll(T[] elements, int count);
}
