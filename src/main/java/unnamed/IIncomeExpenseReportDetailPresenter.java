package unnamed;

/**
 * What the income/expense report detail list asks of its presenter.
 */
public interface IIncomeExpenseReportDetailPresenter {
    /**
     * Loads the rows of the report for the given parameters; they arrive through
     * ItemsLoadListener.onItemsLoaded, off the main thread.
     */
    void loadReportDetail(ReportParams params);
}
