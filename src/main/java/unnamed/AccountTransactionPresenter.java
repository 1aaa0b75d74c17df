package unnamed;

import com.cyretro.finance.model.Account;

import org.greenrobot.eventbus.Subscribe;

/**
 * Loads the history of one saving account for AccountTransactionFragment. SavingAccountModel
 * builds the rows on a background thread and posts them as a TransactionListHolder.
 */
public class AccountTransactionPresenter extends BasePresenter<TransactionsCallback, SavingAccountModel> {

    public AccountTransactionPresenter(TransactionsCallback view) {
        super(view);
    }

    @Override
    public SavingAccountModel createModel() {
        return new SavingAccountModel();
    }

    public void loadTransactions(Account account) {
        model.loadSavingHistory(account);
    }

    @Subscribe
    public void onEvent(SavingAccountModel.TransactionListHolder holder) {
        view.onTransactionsLoaded(holder.list);
    }
}
