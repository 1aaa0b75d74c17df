package unnamed;

/**
 * The screen that ResultDivisionPresenter serves (ResultDivisionFragment).
 */
public interface IResultDivisionView {
    void onExport();
}
