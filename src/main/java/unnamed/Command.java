/*
 * Declares a no-argument, no-result action that callers run through execute.
 */
package unnamed;

public interface Command {
  void execute();
}
