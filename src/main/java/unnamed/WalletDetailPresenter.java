/*
 * Hands account checks (validation, deletability, lock state and transaction counts in a date
 * range) straight to the AccountHelper built by createModel, and uploads an account icon on a
 * background thread that reports back to the view.
 */
package unnamed;

import android.graphics.Bitmap;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.serviceresult.ImageUploadResult;

public class WalletDetailPresenter extends BasePresenter<WalletDetailView, AccountHelper> implements
        WalletPresenterContract {

    public WalletDetailPresenter(WalletDetailView view) {
        super(view);
    }

    @Override
    public AccountHelper createModel() {
        return new AccountHelper();
    }

    @Override
    public Boolean validateAccount(Account iAccount) {
        return model.validateAccount(iAccount);
    }

    /**
     * Starts a new thread per call and returns at once; the outcome arrives later through the view
     * callbacks, invoked from that worker thread.
     */
    @Override
    public void uploadIconAccount(Bitmap data, Account iAccount) {
        try {
            UploadImageThread uploadImageThread = new UploadImageThread(data, iAccount);
            uploadImageThread.start();
        } catch (Exception e) {
            CommonUtils.logException(e, "WalletDetailPresenter uploadIconAccount");
        }
    }

    @Override
    public Boolean canDeleteAccount(Account account) {
        return model.canDeleteAccount(account);
    }

    @Override
    public Boolean isAccountLocked(Account account) {
        return model.isAccountLocked(account);
    }

    @Override
    public int countAccountTransactions(Account account, String fromDate, String toDate) {
        return model.countAccountTransactions(account, fromDate, toDate);
    }

    /**
     * Inner, not static, so run can reach the presenter's view.
     */
    public class UploadImageThread extends Thread {
        public Bitmap bitmap;
        public Account account;

        public UploadImageThread(Bitmap bitmap, Account iAccount) {
            this.bitmap = bitmap;
            this.account = iAccount;
        }

        @Override
        public void run() {
            // Thread.run with no Runnable does nothing, so this call has no effect before the
            // upload.
            super.run();
            try {
                ImageUploader imageUploader = new ImageUploader();
                ImageUploadResult results = imageUploader.uploadImage(account.getAccountID(), UserSettings.getUserToken(), bitmap,
                        CommonEnum.ImageSource.Account.getValue());
                // Success needs a non-null result whose message equals Success ignoring case;
                // anything else reports failure, while a thrown exception is only logged and
                // neither callback fires.
                if (results != null && results.getResultMessage().equalsIgnoreCase("Success")) {
                    String imageName = results.getImageAttachName();
                    view.onIconUploaded(imageName);
                } else {
                    view.onIconUploadFailed();
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "UploadImageThread run");
            }
        }
    }
}
