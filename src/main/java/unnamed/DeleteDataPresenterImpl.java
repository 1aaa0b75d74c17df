package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;

import java.util.ArrayList;

/**
 * Deletes every account with its balances and transactions off the main thread. Each deletion is
 * queued for upload, so the next sync removes the data on the server too. The result is reported
 * on the main thread.
 */
public class DeleteDataPresenterImpl extends BasePresenter<DeleteDataView, BaseModel> implements DeleteDataPresenter {

    public DeleteDataPresenterImpl(DeleteDataView view) {
        super(view);
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public void deleteAllData() {
        new Thread(() -> {
            ArrayList<Account> deleted = new ArrayList<>();
            boolean success = true;
            SqliteAccountDao accountDao = new SqliteAccountDao(context);
            try {
                accountDao.openDatabase();
                SQLiteDatabase database = FinanceDatabaseHelper.sqliteDatabase;
                for (Account account : accountDao.getAllAccounts(database)) {
                    if (accountDao.deleteAccount(account, database)) {
                        deleted.add(account);
                    } else {
                        success = false;
                    }
                }
            } catch (Exception ex) {
                success = false;
                CommonUtils.logException(ex, "DeleteDataPresenterImpl deleteAllData");
            } finally {
                accountDao.closeDatabase();
            }
            final boolean allDeleted = success;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (allDeleted) {
                    view.onDeleteDataSuccess(deleted);
                } else {
                    view.onDeleteDataError();
                }
            });
        }).start();
    }
}
