/*
 * Declares one readiness check, isReady, for implementers to report state.
 */
package unnamed;

public interface Checkable2 {
  public boolean isReady();
}
