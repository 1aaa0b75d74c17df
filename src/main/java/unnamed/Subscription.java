/*
 * Two operations: request with a long count, and cancel with no arguments.
 */
package unnamed;

public interface Subscription {
  void request(long n);
  void cancel();
}
