package unnamed;

/**
 * State queries of a view.
 */
public interface ViewState extends StateProvider {
  /**
   * @return true if view state is enabled.
   */
  public boolean isEnabled();

  /**
   * @return true when state is loaded.
   */
  public boolean isLoaded();

  /**
   * @return true if selected.
   */
  public boolean isSelected();

  /**
   * @return the {@link Theme} object.
   */
  public Theme getTheme();

  /**
   * @return the {@link Account2} object.
   */
  public Account2 getAccount();

  /**
   * Alongside the StateProvider queries, this returns a PerfMetric.
   */
  public PerfMetric getSettings();
}
