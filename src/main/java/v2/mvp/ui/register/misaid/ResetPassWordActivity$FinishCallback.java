package v2.mvp.ui.register.misaid;

/**
 * Finishes the activity on the UI thread whether requestVerifyMigrate succeeds or fails, so the
 * screen always closes once that call answers.
 */
public class ResetPassWordActivity$FinishCallback implements MisaIdPresenter.VerifyMigrateCallback {
  public final ResetPassWordActivity activity;

  public ResetPassWordActivity$FinishCallback(ResetPassWordActivity activity) {
    this.activity = activity;
  }

  private void finishAfterSuccess() {
    activity.finish();
  }

  private void finishAfterFailure() {
    activity.finish();
  }

  @Override
  public void onError(int errorCode) {
    activity.runOnUiThread(() -> finishAfterFailure());
  }

  @Override
  public void onSuccess() {
    activity.runOnUiThread(() -> finishAfterSuccess());
  }
}
