/*
 * Mediates between a bank-data view and a message-scanning model: it requests accounts and
 * messages asynchronously, then hands the messages that were read back to the model for
 * processing. The model reports scan results through onScanResult, which forwards them to the
 * view. Exceptions raised while starting a read or processing messages are logged rather than
 * thrown.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.BankMessage;

import java.util.List;

public class ScanExpensePresenter extends BasePresenter<BankDataListener,ScanMessageModel> implements ScanMessageModel.ScanResultListener {

    public ScanExpensePresenter(BankDataListener view) {
        super(view);
    }

    @Override
    public ScanMessageModel createModel() {
        // The presenter is passed in as the model's scan result listener, which is how
        // onScanResult gets called.
        ScanMessageModel mdl = new ScanMessageModel(this);
        mdl.setContext(context);
        return mdl;
    }

    public void requestAccounts(){
        model.loadAccountsAsync(this::onAccountsLoaded);
    }

    private void onAccountsLoaded(List accounts){
        view.onAccountsLoaded(accounts);
    }

    public void startReadingMessages(){
        try {
            model.loadMessagesAsync(this::onMessagesRead);
        }catch (Exception e){
            CommonUtils.logException(e, "ScanExpensePresenter readMessage");
        }
    }

    private void onMessagesRead(List bankMessages){
        try {
            model.processMessages(bankMessages);
        }catch (Exception e){
            CommonUtils.logException(e, "ScanExpensePresenter readMessenger");
        }
    }

    @Override
    public void onScanResult(List<BankMessage> list) {
        view.onBankMessagesLoaded(list);
    }

    public interface AccountListCallback {
        void onAccountsLoaded(List<Account> accountList);
    }
}
