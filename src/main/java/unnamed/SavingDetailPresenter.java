/*
 * Synchronous checks and saves return the model's result straight to the caller. Calculation,
 * validation and affected-transaction work answer through lambdas passed to the model, and each
 * lambda goes to a private method that calls the matching view method. Add results come back as an
 * EventBus AddResultEvent. Icon uploads run on an UploadImageThread that calls the view from that
 * worker thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountHistory;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.serviceresult.ImageUploadResult;

import java.util.ArrayList;
import java.util.Date;
import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter for the saving account detail screen; forwards view requests to SavingAccountDetailModel
 * and routes model callbacks back to the view.
 */
public class SavingDetailPresenter extends BasePresenter<ISavingDetailView, SavingAccountDetailModel> implements ISavingDetailPresenter {

    public SavingDetailPresenter(ISavingDetailView view) {
        super(view);
    }

    /**
     * Static accessors the inner upload thread uses to reach the view; both return the same field.
     */
    public static ISavingDetailView getViewForSuccess(SavingDetailPresenter SavingDetailPresenter) {
        return SavingDetailPresenter.view;
    }

    public static ISavingDetailView getViewForFailure(SavingDetailPresenter SavingDetailPresenter) {
        return SavingDetailPresenter.view;
    }

    /**
     * The arguments are swapped for the view: the rate goes first and the interest string second.
     */
    private void onApproximateCalculated(String interest, double interestRate) {
        view.onExchangeRateUpdated(interestRate, interest);
    }

    private void onValidationResult(int status, String message) {
        view.onValidateSavingAccountDone(status, message);
    }

    /**
     * After affected transactions are deleted, the model hands back an account, which the view
     * receives through deleteAffectedDone.
     */
    private void onAccountAdded(Account addedAccount) {
        view.deleteAffectedDone(addedAccount);
    }


    private void onAccountsLoaded(ArrayList relatedAccounts, ArrayList childAccounts) {
        view.checkTransactionAffected(relatedAccounts, childAccounts);
    }

    @Override
    public void calculateApproximate(boolean isUsePrincipalFullTerm, Account oldAccount, String interestDay, double interestRate, double profit) {
        try {
            // The lambda's second value is passed on as the view's rate argument.
            model.calculateApproximate(isUsePrincipalFullTerm, oldAccount, interestDay, interestRate, profit, (interest, interestAmount) -> onApproximateCalculated(interest, interestAmount));

        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailPresenter calculateApproximate");
        }
    }

    @Override
    public boolean validateConflictSavingName(String accountName, String accountCode, String currencyID) {
        // There is no try here, so a model exception reaches the caller.
        return model.validateConflictSavingName(accountName, accountCode, currencyID);
    }


    @Override
    public void deleteTransactionAffected(ArrayList<FinanceTransaction> carryForwardTransactions, ArrayList<AccountHistory> accountHistories, Account operatingSavingAccount) {
        model.deleteTransactionAffected(carryForwardTransactions, accountHistories, operatingSavingAccount, (addedAccount) -> onAccountAdded(addedAccount));

    }


    @Override
    public boolean doAddAccount(Account savingAccount, Account oldSavingAccount, double currentInterest) {
        try {

            // Exceptions are logged and turned into false, so callers cannot tell a thrown error
            // from a rejected save.
            return model.doAddSavingAccount(savingAccount, oldSavingAccount, currentInterest);

        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailPresenter doAddAccount");
        }
        return false;
    }


    @Override
    public boolean doEditAccount(Account savingAccount, Account oldSavingAccount, double currentInterest, double currentInterestAmount) {
        try {

            return model.doEditSavingAccount(savingAccount, oldSavingAccount, currentInterest, currentInterestAmount);

        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailPresenter doEditAccount");
        }
        return false;
    }

    @Override
    public void afterSaveAccountComplete() {
        try {
            model.afterSaveAccountSavingComplete();
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailPresenter afterSaveAccountComplete");
        }
    }


    @Subscribe
    public void onEvent(SavingAccountDetailModel.AddResultEvent event) {
        view.onDeleteAccountDone(event.isSuccess());
    }

    @Override
    public Date getTermEndDate(Account account) {
        // Static model helper; no model instance or view is involved.
        return SavingAccountDetailModel.getTermEndDate(account);

    }

    @Override
    public void checkSavingTransactionAffected(Account operatingSavingAccount, Date termEndDate) {
        model.checkSavingTransactionAffected(operatingSavingAccount, termEndDate, (relatedAccounts, childAccounts) -> onAccountsLoaded(relatedAccounts, childAccounts));
    }

    @Override
    public boolean checkChangeDataSavingAccount(Account oldAccountSaving) {
        return model.checkChangeDataSavingAccount(oldAccountSaving);
    }

    @Override
    public void checkValidateSavingAccount(Account operatingSavingAccount, CommonEnum.AddEditMode mode) {
        try {
            model.checkValidateSavingAccount(operatingSavingAccount, mode, (status, message) -> onValidationResult(status, message));
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingDetailPresenter checkValidateSavingAccount");
        }
    }

    @Override
    public void uploadIconAccount(Bitmap bitmapToUpload, Account addedSavingAccount) {
        try {
            // Starts a new thread on each call; the method returns at once and the result reaches
            // the view later from that thread.
            new UploadImageThread(bitmapToUpload, addedSavingAccount).start();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "WalletDetailPresenter uploadIconAccount");
        }
    }

    @Override
    public SavingAccountDetailModel createModel() {
        return new SavingAccountDetailModel();
    }

    @Override
    public void deleteSavingAccount(Account accountSaving) {
        model.doDeleteSavingAccount(accountSaving);
    }


    /**
     * Background upload of an account icon bitmap; its fields are set in the constructor and read
     * once in run.
     */
    public class UploadImageThread extends Thread {
        public Bitmap bitmap;
        public Account account;

        public UploadImageThread(Bitmap mBitmap, Account mAccount) {
            bitmap = mBitmap;
            account = mAccount;
        }

        @Override
        public void run() {
            super.run();
            try {
                // The upload uses the account ID, the user ID from UserSettings and the Account
                // image source value.
                ImageUploadResult result = new ImageUploader().uploadImage(account.getAccountID(), UserSettings.getUserId(), bitmap, CommonEnum.ImageSource.Account.getValue());
                // Success needs a non-null result whose message equals Success, ignoring case; any
                // other result goes to onIconUploadFail. If the message itself is null, the call
                // throws, the exception is logged and neither view method runs.
                if (result != null && result.getResultMessage().equalsIgnoreCase("Success")) {
                    String fileName = result.getImageAttachName();
                    // The view callbacks run on this worker thread, not on the thread that started
                    // the upload.
                    getViewForSuccess(SavingDetailPresenter.this).onIconUploadSuccess(fileName);
                } else {
                    getViewForFailure(SavingDetailPresenter.this).onIconUploadFail();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "UploadImageThread run");
            }
        }
    }

}
