/*
 * Presenter for the trash screen, working on the shared FinanceDatabaseHelper.sqliteDatabase
 * through TransactionTrashDao. loadAllData reads the trash rows and passes them straight to the
 * view. deleteTrash and deleteFromTrash each delete inside one database transaction that commits
 * only on a true result. restoreTransaction removes a row from the trash and saves it again as a
 * normal transaction. The transactionSucceeded field carries the result between restoreTransaction
 * and the save callbacks, and it decides whether that transaction commits.
 */
package v2.mvp.ui.transaction.transactiontrash;

import android.content.Context;
import android.content.Intent;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.TransactionHistoryItem;

import java.util.List;

import unnamed.BasePresenter;
import unnamed.BudgetCallback;
import unnamed.FinanceDatabaseHelper;
import unnamed.PlaceholderModel;
import unnamed.TransactionAdjustmentPresenter;
import unnamed.TransactionDetailModelV2;
import unnamed.TransactionHistoryView;
import unnamed.TransactionTrashDao;
import unnamed.TransferDetailModel;

import v2.mvp.ui.budget.BudgetNotiIntentService;

import vn.com.cyretro.misafinancialbook.MISAApplication;

public class TransactionTrashHandler extends BasePresenter<TransactionHistoryView, PlaceholderModel>
        implements TransactionTrashActions {
    /**
     * Set by the trash deletion in restoreTransaction, then overwritten by whichever restore
     * callback runs; its value at the check near the end of that method decides the commit.
     */
    public boolean transactionSucceeded=false;
    public TransactionTrashDao transactionRepository;
    {
        transactionRepository=new TransactionTrashDao(context);
    }



    public TransactionTrashHandler(TransactionHistoryView view) {
        super(view);
    }


    @Override
    public PlaceholderModel createModel() {
        return new PlaceholderModel();
    }

    /**
     * Records the result of saveTransaction for a restored transfer; the transaction argument is
     * not used.
     */
    private void onTransactionRestored(boolean success, FinanceTransaction transaction1) {
        try {
            transactionSucceeded=success;
        } catch (Exception e) {
            transactionSucceeded=false;
            CommonUtils.logException(e, "TransactionHistoryPersenter  restoreTransaction");
        }
    }
    /**
     * Called by TransactionDetailModelV2 with the save status; the status counts toward the commit
     * only if this runs before restoreTransaction checks the flag.
     */
    private void onTransactionRestoredWithNotify(boolean success, FinanceTransaction transaction1) {
        try {
            transactionSucceeded=success;
        } catch (Exception e) {
            transactionSucceeded=false;
            CommonUtils.logException(e, "TransactionHistoryPersenter  restoreTransaction");
        }
    }

     @Override
     public void loadAllData() {
          try {
               List<TransactionHistoryItem> data = transactionRepository.getTransactionHistory();
               view.showTransactionHistory(data);
          } catch (Exception e) {
               CommonUtils.logException(e, "TransactionHistoryPersenter  loadAllData");
          }

     }

    /**
     * Removes transactionModel from the trash and saves it back, all inside one database
     * transaction that commits only while transactionSucceeded is true; returns that flag.
     */
    public boolean restoreTransaction(Context context,  FinanceTransaction transactionModel) {
        try {
            FinanceDatabaseHelper.sqliteDatabase.beginTransaction();
            // The assignment inside the condition stores the deletion result. If no row was
            // deleted, nothing is restored and the transaction rolls back.
            if (transactionSucceeded =transactionRepository.deleteTransactionById(transactionModel.getTransactionID(), FinanceDatabaseHelper.sqliteDatabase))
            {
                //neu la chuyen khoan thi luu them. 1 thao tac ghi 2 trong bang transaction
                if(transactionModel.getTransactionType()== CommonEnum.MenuTransactionType.TRANSFER.getValue())
                {
                    // The paired row is found by relationship id and removed from the trash too;
                    // its delete result does not change the flag.
                    if(!CommonUtils.isNullOrEmpty(transactionModel.getRelationshipID())) {
                        FinanceTransaction transaction2 = transactionRepository.getTransactionById(transactionModel.getRelationshipID());
                        if(transaction2 != null) {
                            transactionRepository.deleteTransactionById(transaction2.getTransactionID(), FinanceDatabaseHelper.sqliteDatabase);
                        }
                    }
                    final TransferDetailModel transferModel = new TransferDetailModel();
                    transferModel.setContext(context);
                    // With network and an attached image it uploads the image and saves after, so
                    // the trash deletion alone decides the commit; otherwise the save's result
                    // does.
                    if (CommonUtils.isNetworkConnected() && transactionModel.getImageAttachBitmap() != null)
                        transferModel.uploadImageAndSave(transactionModel, null, CommonEnum.AddEditMode.Add);
                    else
                        onTransactionRestored(transferModel.saveTransaction(transactionModel, null, CommonEnum.AddEditMode.Add), transactionModel);
                }
                else {
                    //Nếu là  dòng giao dịch Điều chỉnh nợ cho vay/đi vay cũng cần điều chỉnh Cho vay/đi vay
                    if (transactionModel.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()) {
                        // Built with a null view; only its context is set before
                        // checkDebtLoanDifference runs on the restored row.
                        TransactionAdjustmentPresenter transactionAdjustmentPresenter = new TransactionAdjustmentPresenter(null);
                        transactionAdjustmentPresenter.setContext(context);
                        transactionAdjustmentPresenter.checkDebtLoanDifference(transactionModel);
                    }
                    //Lưu giao dịch
                    final TransactionDetailModelV2 transactionDetailModel = new TransactionDetailModelV2();
                    transactionDetailModel.setContext(context);
                    // The save status reaches onTransactionRestoredWithNotify, while the budget
                    // callback starts and stops BudgetNotiIntentService around the budget build.
                    transactionDetailModel.onSaveTransaction(null, transactionModel, (status,resultTransaction) -> onTransactionRestoredWithNotify(status,resultTransaction), new BudgetCallback() {
                        @Override
                        public void onBuildNotifiBudget() {
                            try {
                                // Stores this callback in the service's static field before
                                // starting it; onBuildBudgetCompleted clears the field before
                                // stopping the service.
                                BudgetNotiIntentService.budgetNotifier = this;
                                MISAApplication.getAppContext().startService(new Intent(MISAApplication.getAppContext(), BudgetNotiIntentService.class));
                            } catch (Exception e) {
                                CommonUtils.logException(e, "TransactionHistoryPersenter  onBuildNotifiBudget");
                            }
                        }

                        @Override
                        public void onBuildBudgetCompleted() {
                            try {
                                BudgetNotiIntentService.budgetNotifier = null;
                                MISAApplication.getAppContext().stopService(new Intent(MISAApplication.getAppContext(),
                                        BudgetNotiIntentService.class));
                            } catch (Exception e) {
                                CommonUtils.logException(e, "TransactionHistoryPersenter  onBuildBudgetCompleted");
                            }
                        }
                    });
                }
            }
            // Without setTransactionSuccessful, endTransaction in the finally block rolls back, so
            // a false flag undoes the trash deletion as well.
            if (transactionSucceeded)
                FinanceDatabaseHelper.sqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {

            CommonUtils.logException(e, "TransactionHistoryPersenter  restoreTransaction");
        }
        finally {
            // endTransaction runs only while a transaction is open, so a failed beginTransaction
            // does not lead to a second error here.
            if (FinanceDatabaseHelper.sqliteDatabase != null) {
                if (FinanceDatabaseHelper.sqliteDatabase.inTransaction()) {
                    FinanceDatabaseHelper.sqliteDatabase.endTransaction();
                }
            }
        }
        // After an exception this returns whatever value the flag last held.
        return transactionSucceeded;
    }

    /**
     * Deletes one transaction from the trash for good, inside a transaction on the shared
     * database. Returns whether the row was deleted.
     */
    public boolean deleteFromTrash(Context context, FinanceTransaction transaction) {
        boolean result = false;
        try {
            FinanceDatabaseHelper.sqliteDatabase.beginTransaction();
            // Uses a new DAO on the given context; a true result means the row was deleted, and
            // the transaction commits.
            result = new TransactionTrashDao(context).deleteTransactionById(transaction.getTransactionID(), FinanceDatabaseHelper.sqliteDatabase);
            if (result)
                FinanceDatabaseHelper.sqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTrashHandler  deleteFromTrash");
            // Reset so that an exception thrown after a successful delete still reports false,
            // matching the rollback.
            result = false;
        } finally {
            if (FinanceDatabaseHelper.sqliteDatabase != null) {
                if (FinanceDatabaseHelper.sqliteDatabase.inTransaction()) {
                    FinanceDatabaseHelper.sqliteDatabase.endTransaction();
                }
            }
        }
        return result;
    }

    @Override
    public void deleteTrash(DeleteTrashListener listener) {
        boolean result = false;
        try {
            FinanceDatabaseHelper.sqliteDatabase.beginTransaction();
            // This local DAO hides the transactionRepository field for the rest of the method.
            TransactionTrashDao transactionRepository = new TransactionTrashDao(this.context);
            result = transactionRepository.deleteAllTrash();
            if (result)
                FinanceDatabaseHelper.sqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionTrashPersenter  deleteTrash");
            result = false;
        }
        finally {
            if (FinanceDatabaseHelper.sqliteDatabase != null) {
                if (FinanceDatabaseHelper.sqliteDatabase.inTransaction()) {
                    FinanceDatabaseHelper.sqliteDatabase.endTransaction();
                }
            }
        }

        if (listener != null)
            listener.onDeleteTrashCompleted(result);
    }

    /**
     * Stores a status in the shared flag, the same way as the other restore callbacks.
     */
    private void onAttachmentRestored(boolean status) {
        transactionSucceeded =status;
    }
    /**
     * Receives the outcome of deleteTrash; the fragment reloads on true and shows a warning on
     * false.
     */
    public interface DeleteTrashListener {
        void onDeleteTrashCompleted(boolean status);
    }

}
