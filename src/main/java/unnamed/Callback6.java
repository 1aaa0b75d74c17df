package unnamed;

/**
 * The type Callback.
 *
 */
public interface Callback6<T> {

  /**
   * Deliver response.
   *
   * @param response the response
   */
  void deliver(Response<T> response);
}
