package unnamed;

import java.util.List;

/**
 * Gives the bank picker of a saving account the bank names SavingAccountModel2 reads.
 */
public class SelectSavingBankPresenterImpl extends BasePresenter<SelectSavingBankView, SavingAccountModel2> implements SelectSavingBankPresenter {

    public SelectSavingBankPresenterImpl(SelectSavingBankView view) {
        super(view);
    }

    @Override
    public SavingAccountModel2 createModel() {
        return new SavingAccountModel2();
    }

    @Override
    public List<String> getBankNames() {
        return model.getListBankName();
    }
}
