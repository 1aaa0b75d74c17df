package unnamed;

/**
 * Something that can be refreshed.
 */
public interface Refreshable {
  /**
   * The only member; implementations define what refreshing does.
   */
  public void refresh();
}
