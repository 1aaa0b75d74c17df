/*
 * Reports an outcome: onSuccess carries a typed result, onFailure carries nothing.
 */
package unnamed;

public interface Callback4<T> {
  void onSuccess(T result);

  void onFailure();
}
