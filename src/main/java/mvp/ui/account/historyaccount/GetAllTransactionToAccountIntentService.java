/*
 * Loads all transactions of one account, whose id comes from the "ACCOUNTID" intent extra, on the
 * IntentService worker thread through TransactionDao. It passes the list to the static
 * transactionListener. The listener must be set before the service is started. The listener runs
 * on that worker thread, not the main thread. Any exception is logged, and in that case the
 * listener is not called.
 */
package mvp.ui.account.historyaccount;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;

import unnamed.TransactionLoadListener;
import unnamed.TransactionDao;

import vn.com.cyretro.misafinancialbook.MISAApplication;

public class GetAllTransactionToAccountIntentService extends IntentService {

    /**
     * Static, so every start of the service shares one listener. When it is null, the loaded list
     * is dropped.
     */
    public static TransactionLoadListener transactionListener;


    /**
     * A constructor is required, and must call the super IntentService(String)
     * constructor with a name for the worker thread.
     */
    public GetAllTransactionToAccountIntentService() {
        super("MyIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            String id=intent.getStringExtra("ACCOUNTID");
            TransactionDao transactionDao=new TransactionDao(MISAApplication.getAppContext());
            ArrayList<FinanceTransaction> listTransaction= transactionDao.getAccountTransactions(id,true);
            if(transactionListener!=null){
                transactionListener.onTransactionsLoaded(listTransaction);
            }


        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetNotiService onHandleIntent");
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }
}
