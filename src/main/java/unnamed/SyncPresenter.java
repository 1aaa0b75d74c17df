package unnamed;

import android.os.AsyncTask;

import com.cyretro.finance.model.serviceresult.ResponseServiceResult;
import com.cyretro.finance.model.shareaccount.AccountShareSettingResponse;

/**
 * Presenter of the account sharing screen: loads the sharing settings, makes a share link, and
 * stops following a shared account (UnfollowShareAccountTask). Each call takes the user id and the
 * account id.
 */
public class SyncPresenter extends BasePresenter<AccountShareStateView, SyncModel> implements ISyncPresenter {
    public LoadTask loadTask;
    public UnfollowShareAccountTask deleteTask;
    public SaveTask saveTask;
    public SyncPresenter(AccountShareStateView view) {
        super(view);

    }

    @Override
    public SyncModel createModel() {
        return new SyncModel();
    }

    @Override
    public void onSuccess(final String userId, final String accountId) {
        // The loading indicator is shown before the task starts; the task hides it when done.
        view.showLoading();
        loadTask = new LoadTask(model, view);
        loadTask.execute(userId, accountId);
    }

    @Override
    public void onFailure(final String userId, final String accountId) {
        view.showLoading();
        deleteTask = new UnfollowShareAccountTask(context, view);
        deleteTask.execute(userId, accountId);
    }

    @Override
    public void onDestroy() {
        // Only running tasks are cancelled; pending or finished ones are left alone, and a task
        // never started stays null.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        if (saveTask != null && saveTask.getStatus() == AsyncTask.Status.RUNNING) {
            saveTask.cancel(true);
        }
        if (deleteTask != null && deleteTask.getStatus() == AsyncTask.Status.RUNNING) {
            deleteTask.cancel(true);
        }
    }

    @Override
    public void onCancel(final String userId, final String accountId) {
        view.showLoading();
        saveTask = new SaveTask(model, view);
        saveTask.execute(userId, accountId);
    }

    /**
     * Loads the sharing settings (user id, account id) and hands them to the view.
     */
    public static class LoadTask extends AsyncTask<String, Void, AccountShareSettingResponse> {
        public final SyncModel repository;
        public final AccountShareStateView helper;

        public LoadTask(SyncModel repository, AccountShareStateView helper) {
            this.repository = repository;
            this.helper = helper;
        }

        @Override
        public AccountShareSettingResponse doInBackground(String... params) {
            return repository.loadShareSetting(params[0], params[1]);
        }

        @Override
        public void onPostExecute(AccountShareSettingResponse result) {
            helper.hideLoading();
            if (result != null) {
                helper.onAccountShareSettingLoaded(result);
            } else {
                helper.onShareFailed();
            }
        }
    }

    /**
     * Makes a share link (user id, account id); the view receives the result, whose message is
     * the link.
     */
    public static class SaveTask extends AsyncTask<String, Void, ResponseServiceResult> {
        public final SyncModel repository;
        public final AccountShareStateView helper;

        public SaveTask(SyncModel repository, AccountShareStateView helper) {
            this.repository = repository;
            this.helper = helper;
        }

        @Override
        public ResponseServiceResult doInBackground(String... params) {
            return repository.generateShareLink(params[0], params[1]);
        }

        @Override
        public void onPostExecute(ResponseServiceResult result) {
            helper.hideLoading();
            if (result != null) {
                helper.onServiceError(result);
            } else {
                helper.onShareFailed();
            }
        }
    }
}
