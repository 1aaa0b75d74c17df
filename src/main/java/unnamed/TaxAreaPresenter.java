package unnamed;

/**
 * Presenter for a SavingDepositsView backed by an empty model (EmptyPresenter).
 */
public class TaxAreaPresenter extends BasePresenter<SavingDepositsView, EmptyPresenter> implements SavingDepositsPresenterContract {

    public TaxAreaPresenter(SavingDepositsView view) {
        super(view);
    }

    @Override
    public EmptyPresenter createModel() {
        return new EmptyPresenter();
    }
}
