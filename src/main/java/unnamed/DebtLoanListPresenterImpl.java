package unnamed;

/**
 * The debt/loan category lists' presenter: holds the view and context for the base list screens.
 */
public class DebtLoanListPresenterImpl extends BasePresenter<DebtLoanListView, PlaceholderModel> implements DebtLoanListPresenter {

    public DebtLoanListPresenterImpl(DebtLoanListView view) {
        super(view);
    }

    @Override
    public PlaceholderModel createModel() {
        return new PlaceholderModel();
    }
}
