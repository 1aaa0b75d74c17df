/*
 * Calls onStart on any listener passed to b; a ignores its listener.
 */
package unnamed;

public class StartStopListener implements po3 {

  @Override
  public void a(ro3 listener) { }

  @Override
  public void b(ro3 listener) {
    listener.onStart();
  }
}
