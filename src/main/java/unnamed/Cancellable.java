/*
 * Single-method contract for anything whose work can be stopped by calling cancel.
 */
package unnamed;

public interface Cancellable {

  void cancel();
}
