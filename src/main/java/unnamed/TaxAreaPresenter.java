package unnamed;

/**
 * Presenter for a SavingDepositsView backed by a TaxAreaModel it creates itself.
 */
public class TaxAreaPresenter extends BasePresenter<SavingDepositsView, TaxAreaModel> implements SavingDepositsPresenter2 {

    public TaxAreaPresenter(SavingDepositsView view) {
        super(view);
    }

    @Override
    public TaxAreaModel createModel() {
        return new TaxAreaModel();
    }
}
