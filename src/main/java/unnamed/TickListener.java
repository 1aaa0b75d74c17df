/*
 * Receives each tick value as a long through onTick.
 */
package unnamed;

public interface TickListener {
  void onTick(long tick);
}
