/*
 * Forwards each of the four Listener callbacks, with their arguments unchanged, to the listener
 * returned by getDelegate. getDelegate is called again on every callback, so a subclass can change
 * the target at any time.
 */
package unnamed;

/** A listener that forwards every callback to a delegate. */
public abstract class DelegatingListener
        implements ListenerHost.Listener {


  /**
   * Called once per forwarded callback; a null return makes that callback throw.
   */
  public abstract ListenerHost.Listener getDelegate();

  @Override
  public void onRolesChanged(Roles.Info roles) {
    getDelegate().onRolesChanged(roles);
  }

  @Override
  public void onError(
          Throwable throwable) {
    getDelegate().onError(throwable);
  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {
    getDelegate().onRepeatModeChanged(repeatMode);
  }

  @Override
  public void onEnabledChanged(boolean enabled) {
    getDelegate().onEnabledChanged(enabled);
  }
}
