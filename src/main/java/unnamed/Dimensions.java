package unnamed;

/**
 * Four border values of an area.
 */
public interface Dimensions {
  /**
   * @return the left border.
   */
  public int getLeft();

  /**
   * @return the top border.
   */
  public int getTop();

  /**
   * @return the right border.
   */
  public int getRight();

  /**
   * @return the bottom border.
   */
  public int getBottom();
}
