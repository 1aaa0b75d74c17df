package unnamed;

import java.util.List;

/**
 * Gives the bank picker of a saving account the bank names SavingAccountDetailModel reads.
 */
public class SelectSavingBankPresenterImpl extends BasePresenter<SelectSavingBankView, SavingAccountDetailModel> implements SelectSavingBankPresenter {

    public SelectSavingBankPresenterImpl(SelectSavingBankView view) {
        super(view);
    }

    @Override
    public SavingAccountDetailModel createModel() {
        return new SavingAccountDetailModel();
    }

    @Override
    public List<String> getBankNames() {
        return model.getListBankName();
    }
}
