/*
 * Reads every finance transaction from the local store on the IntentService worker thread and
 * passes the list to whatever callback is held in the static listener field; the intent itself
 * carries nothing back.
 */
package v2.mvp.ui.transaction.listmain;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import java.util.ArrayList;

import unnamed.GetAllTransactionCallback;
import unnamed.TransactionDao;

import vn.com.cyretro.misafinancialbook.MISAApplication;

/**
 * GetAllTransactionIntentService dùng để lấy danh sách các giao dịch
 */
public class GetAllTransactionIntentService extends IntentService {

    /**
     * Shared by all instances and set from outside; it must be assigned before the intent is
     * started, or the loaded list is dropped.
     */
    public static GetAllTransactionCallback listener;

    /**
     * Thục hiệnh lấy danh sách các giao dịch
     */
    @Override
    public void onHandleIntent(Intent intent) {
        try {
            ArrayList<FinanceTransaction> listTransactions;
            TransactionDao transactionDao = new TransactionDao(MISAApplication.getAppContext());
            listTransactions = transactionDao.getAllTransactions();
            if (listener != null) {
                listener.onSuccessGetAllTransaction(listTransactions);
            }

        } catch (Exception ex) {
            // On any failure the list is never delivered, and the listener gets no error call.
            stopSelf();
            CommonUtils.logException(ex, "GetAllTransactionIntentService  onHandleIntent");
        }
    }


    public GetAllTransactionIntentService() {
        super("MyIntentService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
