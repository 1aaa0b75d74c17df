package unnamed;

/**
 * A quick-division tab (EqualDivisionFragment, PercentDivisionFragment) served by
 * PercentDivisionPresenter; the presenter only answers the screen's calls, so it asks nothing of it.
 */
public interface DivisionView {
}
