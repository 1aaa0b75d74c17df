/*
 * Declares one callback that receives a new width and height.
 */
package unnamed;

public interface SizeListener {

  void onDimensionsChanged(int width, int height);
}
