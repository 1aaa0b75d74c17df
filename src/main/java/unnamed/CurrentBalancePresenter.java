package unnamed;

/**
 * Builds the current finance report in the background and hands it to the screen.
 */
public class CurrentBalancePresenter extends BasePresenter<CurrentBalanceView, DebtLoanReportBuilder> {

    public CurrentBalancePresenter(CurrentBalanceView view) {
        super(view);
    }

    @Override
    public DebtLoanReportBuilder createModel() {
        return new DebtLoanReportBuilder();
    }

    public void requestData() {
        model.buildDataReport((list, totalBalance, totalAsset, totalLiability) -> view.onLoadDataDone(list, totalBalance, totalAsset, totalLiability));
    }
}
