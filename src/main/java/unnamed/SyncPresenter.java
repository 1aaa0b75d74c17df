package unnamed;

import android.os.AsyncTask;

public class SyncPresenter extends BasePresenter<AccountShareView2, SyncModel> implements ISyncPresenter {
    public LoadTask loadTask;
    public DeleteTask deleteTask;
    public SaveTask saveTask;
    public SyncPresenter(AccountShareView2 view) {
        super(view);

    }

    @Override
    public SyncModel createModel() {
        return new SyncModel();
    }

    @Override
    public void runFirstTask(final String arrAccountId, final String side) {
        // The loading indicator is shown before the task starts; the task itself holds the helper
        // for what follows.
        helper.showLoading();
        loadTask = new LoadTask(repository, helper);
        // Arguments go in the order side, account id, unlike the other two tasks.
        loadTask.execute(side, arrAccountId);
    }

    @Override
    public void runSecondTask(final String arrAccountId, final String recipientId) {
        helper.showLoading();
        deleteTask = new DeleteTask(repository, helper);
        deleteTask.execute(arrAccountId, recipientId);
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
    public void runThirdTask(final String arrAccountId, final String senderId) {
        helper.showLoading();
        saveTask = new SaveTask(repository, helper);
        saveTask.execute(arrAccountId, senderId);
    }
}
