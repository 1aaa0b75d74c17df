/*
 * Handles the data side of a money transfer screen in a finance app: it recalculates amounts and
 * the exchange-rate text while the user types, saves or edits a transfer together with an optional
 * fee expense linked through RelationshipID, and deletes a transfer with its linked fee. Saving
 * runs uploadImageAndSave, whose UploadImageAsyncTask uploads the attached image off the main
 * thread and then calls saveTransactionToDb, which calls saveTransaction and then
 * resetTransactionForNew or shows an error. Deleting runs deleteTransfer, removeTransaction and
 * notifyDeleteCompleted. Results reach the UI only as EventBus events of the nested classes, and
 * SettingsCache carries state between calls, such as the ChangeMode flag that forces the next save
 * to add.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonEnum.AddEditMode;
import com.cyretro.finance.common.CommonEnum.ImageSource;
import com.cyretro.finance.common.CommonEnum.MenuTransactionType;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.serviceresult.ImageUploadResult;

import java.util.Calendar;
import java.util.UUID;

import v2.mvp.customview.CustomEditTextMoneyV2;
import org.greenrobot.eventbus.EventBus;

public class TransferDetailModel extends BaseModel {


    /**
     * Recomputes the transfer after one of its money editors changes: editor type 0 means result
     * is the new source amount, type 1 means the foreign amount changed and the source amount is
     * read from its editor. The varargs must hold the transaction, the amount editor and the
     * foreign-amount editor in that order; a wrong count or type throws and is only logged.
     */
    public void onAmountChanged(double result, CustomEditTextMoneyV2 customEditText, Object... OthertsEditText) {
        try {
            double amount = 0;
            double fcAmount = 0;
            FinanceTransaction transaction = (FinanceTransaction) OthertsEditText[0];
            CustomEditTextMoneyV2 edtAmount = (CustomEditTextMoneyV2) OthertsEditText[1];
            CustomEditTextMoneyV2 edtFcAmount = (CustomEditTextMoneyV2) OthertsEditText[2];
            if (customEditText.getType() == 0) {
                // The source side is stored negative, as money leaving the account, so a typed 100
                // becomes -100.
                amount = 0 - (result);
                fcAmount = edtFcAmount.getAmontValue();
            } else if (customEditText.getType() == 1) {
                // For type 1 fcAmount stays 0, but only the type-0 branch below reads it.
                amount = 0 - edtAmount.getAmontValue();
            }
            // Without both accounts and both currencies there is nothing to convert, and the
            // transaction is left unchanged.
            if (transaction.getAccountID() == null || transaction.getToAccountID() == null || transaction.getCurrencyCode() == null || transaction.getToCurrencyCode() == null) {
                return;
            }
            // The same currency on both sides needs no rate; the method returns before writing
            // either amount.
            if (transaction.getCurrencyCode().equalsIgnoreCase(transaction.getToCurrencyCode())) {
                return;
            }
            transaction.setAmount(amount);
            transaction.setFCAmount(edtFcAmount.getAmontValue());
            if (customEditText.getType() == 0) {
                if (transaction.getAmount() == amount || transaction.getAmount() != 0) {
                    // A foreign amount different from fcAmount, read at the start, makes
                    // updateExchangeRate derive the rate from the two amounts; otherwise it looks
                    // the rate up in the stored rate table.
                    if (transaction.getFCAmount() != fcAmount) {
                        transaction.setFCAmount(fcAmount);
                        updateExchangeRate(true, Math.abs(amount), transaction);
                    } else {
                        updateExchangeRate(false, Math.abs(amount), transaction);
                    }
                }

            } else if (customEditText.getType() == 1) {
                if (transaction.getAmount() != 0) {
                    // The rate is foreign amount per unit of source; Amount -100 with FCAmount
                    // 2,300,000 gives 23000.
                    double exchangerate = transaction.getFCAmount() / (Math.abs(transaction.getAmount()));
                    String exchange = CommonUtils.formatDoubleToString(exchangerate);
                    String typeExchange = transaction.getCurrencyCode() + "-" + transaction.getToCurrencyCode();


                    // A rate that rounds to 0 at six decimals would print as zero, so it is
                    // inverted and the message quotes one unit of the target currency instead;
                    // Amount -2,500,000 with FCAmount 1 gives 0.0000004, shown as 2,500,000.
                    if (exchangerate != 0 && CommonUtils.roundDouble(exchangerate, 6) == 0) {
                        exchangerate = 1 / exchangerate;
                        // Only these two currency pairs get the extra
                        // RevertExchangeRateForVeryLowerExchangeRate step.
                        if ("VND-VGO".compareToIgnoreCase(typeExchange) == 0 || "VGO-VND".compareToIgnoreCase(typeExchange) == 0) {
                            exchangerate = CommonUtils.RevertExchangeRateForVeryLowerExchangeRate(exchangerate);
                        }
                        exchange = CommonUtils.formatDoubleToString(exchangerate);
                        String currencyShowResult = String.format("%s 1 %s \u2248 %s", context.getResources().getString(R.string.finance_exchange_rate_message), transaction.getToCurrencyCode(), String.format("%s %s", exchange, transaction.getCurrencyCode()));
                        // The type-1 path only posts the rate text, carried in a
                        // DeleteCompletedEvent, and does not recalculate either amount.
                        EventBus.getDefault().post(new DeleteCompletedEvent(currencyShowResult));
                    } else {
                        String currencyShowResult = String.format("%s 1 %s \u2248 %s", context.getResources().getString(R.string.finance_exchange_rate_message), transaction.getCurrencyCode(), String.format("%s %s", exchange, transaction.getToCurrencyCode()));
                        EventBus.getDefault().post(new DeleteCompletedEvent(currencyShowResult));
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailModel  OnChangeDataAmount");
        }
    }

    public final void notifyDeleteCompleted() {
        try {
            // Syncs data first; if that throws, DeleteSuccessEvent is not posted and the exception
            // is only logged.
            SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
            EventBus.getDefault().post(new DeleteSuccessEvent());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailModel  deleteCompleted");
        }
    }

    public final Boolean removeTransaction(FinanceTransaction oldTransaction) {
        FinanceTransaction oldTransferTransaction = null;
        TransactionDao transactionDao = new TransactionDao(context);
        // The returned value reflects only this delete; the linked fee delete below runs only
        // after it succeeds, and its own result is ignored.
        Boolean result = transactionDao.deleteTransaction(oldTransaction);
        if (result) {
            // A transfer with a non-empty RelationshipID points at its fee expense, which is
            // removed with it.
            if (oldTransaction != null && oldTransaction.getTransactionType() == MenuTransactionType.TRANSFER.getValue() && !CommonUtils.isNullOrEmpty(oldTransaction.getRelationshipID())) {
                oldTransferTransaction = transactionDao.getTransactionById(oldTransaction.getRelationshipID());
                if (oldTransferTransaction != null) {
                    transactionDao.deleteTransaction(oldTransferTransaction);
                }
            }
        }
        return result;
    }


    public void deleteTransfer(FinanceTransaction transaction) {
        try {
            boolean isSuccess = removeTransaction(transaction);
            if (isSuccess) {
                notifyDeleteCompleted();
            } else {
                // Posted when the delete reports false; an exception from the DAO posts nothing.
                EventBus.getDefault().post(new TransferDeletedEvent());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailModel  deleteTransfer");
        }
    }

    public void updateExchangeRate(boolean isFromFcAmount, double newAmount, final FinanceTransaction transaction) {
        try {
            double exchangeRate = 0f;

            SQLiteExchangeRateDao dbExchange = new SQLiteExchangeRateDao(context);
            // false looks the rate up from the stored table for the currency pair; true derives it
            // from the transaction's own amounts and leaves it 0 if either is 0.
            if (!isFromFcAmount) {
                exchangeRate = dbExchange.getExchangeRateFromTwoCurrency(transaction.getCurrencyCode(), transaction.getToCurrencyCode());
            } else {
                if (transaction.getFCAmount() != 0 && transaction.getAmount() != 0) {
                    // For example, FCAmount 230 and Amount -10 give a rate of 23.
                    exchangeRate = transaction.getFCAmount() / (Math.abs(transaction.getAmount()));
                }
            }
            String exchange = CommonUtils.formatDoubleToString(exchangeRate);
            String typeExchange = transaction.getCurrencyCode() + "-" + transaction.getToCurrencyCode();
            String currencySymbolFrom = CommonUtils.getCurrencySymbolByCode(context, transaction.getCurrencyCode());
            String currencySymbolTo = CommonUtils.getCurrencySymbolByCode(context, transaction.getToCurrencyCode());
            String currencyShowResult;
            // Both branches build the text the same way: rates that round to 0 at six decimals are
            // inverted and quoted per unit of the target currency, others are quoted per unit of
            // the source currency.
            if (!currencySymbolFrom.equalsIgnoreCase(currencySymbolTo)) {
                if (exchangeRate != 0 && CommonUtils.roundDouble(exchangeRate, 6) == 0) {
                    // The inverted rate is only shown; the amount below uses the original rate
                    double revertedRate = 1 / exchangeRate;
                    if ("VND-VGO".compareToIgnoreCase(typeExchange) == 0 || "VGO-VND".compareToIgnoreCase(typeExchange) == 0) {
                        revertedRate = CommonUtils.RevertExchangeRateForVeryLowerExchangeRate(revertedRate);
                    }
                    exchange = CommonUtils.formatDoubleToString(revertedRate);
                    currencyShowResult = String.format("%s 1 %s \u2248 %s", context.getResources().getString(R.string.finance_exchange_rate_message), transaction.getToCurrencyCode(), String.format("%s %s", exchange, transaction.getCurrencyCode()));
                } else {
                    currencyShowResult = String.format("%s 1 %s \u2248 %s", context.getResources().getString(R.string.finance_exchange_rate_message), transaction.getCurrencyCode(), String.format("%s %s", exchange, transaction.getToCurrencyCode()));
                }
            } else {
                if (exchangeRate != 0 && CommonUtils.roundDouble(exchangeRate, 6) == 0) {
                    double revertedRate = 1 / exchangeRate;
                    if ("VND-VGO".compareToIgnoreCase(typeExchange) == 0 || "VGO-VND".compareToIgnoreCase(typeExchange) == 0) {
                        revertedRate = CommonUtils.RevertExchangeRateForVeryLowerExchangeRate(revertedRate);
                    }

                    exchange = CommonUtils.formatDoubleToString(revertedRate);
                    currencyShowResult = String.format("%s 1 %s \u2248 %s", context.getResources().getString(R.string.finance_exchange_rate_message), transaction.getToCurrencyCode(), String.format("%s %s", exchange, transaction.getCurrencyCode()));
                } else {
                    currencyShowResult = String.format("%s 1 %s \u2248 %s", context.getResources().getString(R.string.finance_exchange_rate_message), transaction.getCurrencyCode(), String.format("%s %s", exchange, transaction.getToCurrencyCode()));
                }
            }
            if (!isFromFcAmount) {
                // For example, newAmount 100 at a rate of 23000.4 gives 2,300,040; a VND target is
                // rounded to a whole number.
                double amountCal = newAmount * exchangeRate;
                if ("VND".equalsIgnoreCase(transaction.getToCurrencyCode())) {
                    amountCal = Math.round(amountCal);
                }

                transaction.setFCAmount(amountCal);
                // Amount ends positive here because both callers in this class pass Math.abs,
                // unlike the negative value onAmountChanged stores first.
                transaction.setAmount(newAmount);
            } else {
                // With a derived rate this reproduces the foreign amount: Amount -10, FCAmount 230
                // and newAmount 10 give rate 23 and FCAmount 230 again.
                transaction.setFCAmount(newAmount * exchangeRate);
                transaction.setAmount(newAmount);
            }
            // Carries the rate text and the new foreign amount for the screen to show.
            EventBus.getDefault().post(new ExchangeRateResult(currencyShowResult, transaction.getFCAmount()));
        } catch (Exception e) {
            CommonUtils.logException(e, "TransferDetailModel  getExchangeRateAndCalculateApproximate");
        }


    }

    public final void resetTransactionForNew(FinanceTransaction transaction) {
        try {
            // Read before the reset; when true, CommonUtils.runInBackground runs after the fields
            // are cleared.
            boolean need = transaction.isCheckNotifyBudget();

            // Keeps the account and event name in SettingsCache so the next entry starts from
            // them.
            SettingsCache.getInstance().saveString("AccountID", transaction.getAccountID());
            SettingsCache.getInstance().saveString("AccountName", transaction.getAccountName());
            SettingsCache.getInstance().saveInt("AccountCategoryId", transaction.getAccountCategoryID());
            SettingsCache.getInstance().saveString("EventName", transaction.getEventName());

            SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);

            // Clearing ChangeMode lets the next saveTransaction use the mode it is given instead
            // of forcing Add.
            SettingsCache.getInstance().saveBoolean("ChangeMode", false);
            transaction.setAmount(0);
            transaction.setDescription("");
            transaction.setIncomeExpenseCategoryName("");
            transaction.setIncomeExpenseCategoryID("");
            transaction.setRelatedPerson("");
            transaction.setTransactionDate(CommonUtils.getCurrentDate());
            transaction.setDescription("");

            //Reset field
            transaction.setTransactionID(null);
            transaction.setClosingAmount(0);

            transaction.setPayee("");
            transaction.setGiver("");

            transaction.setTranferFeeAmount(0);
            transaction.setTranferFeeCategoryID("");
            transaction.setTranferFeeCategoryName("");
            transaction.setImageAttachName("");
            transaction.setImageAttachBitmap(null);
            if (need) {
                CommonUtils.runInBackground(context);
            }
            // Posts the same object just cleared, so subscribers see the blank form, not the saved
            // values.
            EventBus.getDefault().post(new TransactionSavedEvent(transaction));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UploadImageAsyncTask  saveCompleted");
        }
    }

    public final Boolean saveTransaction(final FinanceTransaction transaction, FinanceTransaction oldTransaction, AddEditMode currentMode) {
        Boolean result = false;
        TransactionDao transactionDao = new TransactionDao(context);
        try {
            AddEditMode addEditMode = currentMode;
            // A true ChangeMode flag overrides currentMode and saves the record as new.
            if (SettingsCache.getInstance().getBoolean("ChangeMode")) {
                addEditMode = AddEditMode.Add;
            }
            if (addEditMode == AddEditMode.Add || addEditMode == AddEditMode.Clone) {
                // Add and Clone get a fresh id so a clone is stored as a separate row.
                transaction.setTransactionID(UUID.randomUUID().toString());
            }
            switch (addEditMode) {
                case Add:
                case Clone:
                    // This test reads only the enum, not the transaction: it holds when
                    // TRANSFER.getValue() equals TRANSFER's ordinal, and then every Add or Clone
                    // takes the transfer path.
                    if (MenuTransactionType.values()[MenuTransactionType.TRANSFER.getValue()] == MenuTransactionType.TRANSFER) {
                        FinanceTransaction incomeTransaction = null;
                        String value = "";
                        // A fee expense is made only when the fee is positive and has a category.
                        if (transaction.getTranferFeeAmount() > 0
                                && !CommonUtils.isNullOrEmpty(transaction.getTranferFeeCategoryID())) {
                            incomeTransaction = new FinanceTransaction();
                            incomeTransaction.setAccountID(transaction.getAccountID());
                            incomeTransaction.setAccountName(transaction.getAccountName());
                            // The fee is stored as a negative expense on the source account in the
                            // source currency; a fee of 5 becomes -5.
                            incomeTransaction.setAmount((Math.abs(transaction.getTranferFeeAmount())) * -1);
                            incomeTransaction.setCurrencyCode(transaction.getCurrencyCode());
                            incomeTransaction.setDescription(String.format(context.getString(R.string.finance_tranfer_description), transaction.getAccountName()
                                    , transaction.getToAccountName()));
                            incomeTransaction.setDictionaryKey(transaction.getTranferFeeDictionaryKey());
                            incomeTransaction.setIncomeExpenseCategoryID(transaction.getTranferFeeCategoryID());
                            incomeTransaction.setTranferFeeAmount(transaction.getTranferFeeAmount());
                            incomeTransaction.setCategoryIconName(transaction.getCategoryIconName());
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(transaction.getTransactionDate());
                            // The fee is dated five seconds after the transfer itself.
                            calendar.add(Calendar.SECOND, 5);
                            incomeTransaction.setTransactionDate(calendar.getTime());
                            incomeTransaction.setTransactionID(UUID.randomUUID().toString());
                            incomeTransaction.setTransactionType(MenuTransactionType.EXPENSE.getValue());
                        }
                        if (incomeTransaction != null) {
                            // RelationshipID links the transfer to its fee; an empty string means
                            // no fee, which removeTransaction and the Edit branch test with
                            // isNullOrEmpty.
                            transaction.setRelationshipID(incomeTransaction.getTransactionID());
                        } else {
                            transaction.setRelationshipID("");
                        }
                        // The fee is inserted only if the transfer insert succeeds; if the fee
                        // insert then fails, the method returns false while the transfer stays
                        // saved.
                        result = transactionDao.insertTransaction(transaction);


                        if (result) {
                            if (incomeTransaction != null) {
                                result = transactionDao.insertTransaction(incomeTransaction);
                                // Remembers the fee as formatted amount and category id joined by
                                // a semicolon, for this account pair.
                                value = String.format("%s;%s", CommonUtils.formatCurrencyByCode(transaction.getTranferFeeAmount(), transaction.getCurrencyCode()),
                                        transaction.getTranferFeeCategoryID());

                                SettingsCache.getInstance().saveString("TranferCategoryID", incomeTransaction.getIncomeExpenseCategoryID());

                            }
                            if (result) {
                                // The key is Tranfer_<AccountID>_<ToAccountID>, such as
                                // Tranfer_A1_B2; with no fee the stored value is empty, replacing
                                // any earlier one.
                                String key = String.format("%s_%s_%s", "Tranfer",
                                        transaction.getAccountID(),
                                        transaction.getToAccountID());

                                SettingsCache.getInstance().saveString(key, value);
                            }
                        }


                    } else {
                        result = transactionDao.insertTransaction(transaction);
                    }
                    break;
                case Edit:
                    if (MenuTransactionType.values()[MenuTransactionType.TRANSFER.getValue()] == MenuTransactionType.TRANSFER) {
                        FinanceTransaction newIncomeTransaction = null;
                        FinanceTransaction oldIncomeTransaction = null;
                        String value = "";
                        // Fee handling happens only when the old record was a transfer; otherwise
                        // no new fee is made and RelationshipID is cleared.
                        if (oldTransaction != null && oldTransaction.getTransactionType() == MenuTransactionType.TRANSFER.getValue()) {
                            if (!CommonUtils.isNullOrEmpty(oldTransaction.getRelationshipID())) {
                                oldIncomeTransaction = transactionDao.getTransactionById(oldTransaction.getRelationshipID());
                            }
                            if (transaction.getTranferFeeAmount() > 0
                                    && !CommonUtils.isNullOrEmpty(transaction.getTranferFeeCategoryID())) {
                                newIncomeTransaction = new FinanceTransaction();
                                newIncomeTransaction.setAccountID(transaction.getAccountID());
                                newIncomeTransaction.setAccountName(transaction.getAccountName());
                                newIncomeTransaction.setAmount((Math.abs(transaction.getTranferFeeAmount())) * -1);
                                newIncomeTransaction.setCurrencyCode(transaction.getCurrencyCode());
                                newIncomeTransaction.setDescription(String.format(context.getString(R.string.finance_tranfer_description), transaction.getAccountName()
                                        , transaction.getToAccountName()));
                                newIncomeTransaction.setDictionaryKey(transaction.getTranferFeeDictionaryKey());

                                newIncomeTransaction.setIncomeExpenseCategoryID(transaction.getTranferFeeCategoryID());
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(transaction.getTransactionDate());
                                calendar.add(Calendar.SECOND, 5);
                                newIncomeTransaction.setTransactionDate(calendar.getTime());
                                newIncomeTransaction.setTransactionType(MenuTransactionType.EXPENSE.getValue());
                                if (oldIncomeTransaction != null) {
                                    // Reusing the old fee's id makes the update below target the
                                    // same row.
                                    newIncomeTransaction.setTransactionID(oldIncomeTransaction.getTransactionID());
                                } else {
                                    newIncomeTransaction.setTransactionID(UUID.randomUUID().toString());
                                }
                            }
                        }
                        if (newIncomeTransaction != null) {
                            transaction.setRelationshipID(newIncomeTransaction.getTransactionID());
                        } else {
                            transaction.setRelationshipID("");
                        }
                        result = transactionDao.updateTransaction(oldTransaction, transaction);

                        if (result) {
                            // Four cases: old and new fee update in place, only a new fee is
                            // inserted, only an old fee is deleted, and with neither the result
                            // stays that of the main update.
                            if (oldIncomeTransaction != null && newIncomeTransaction != null) {
                                result = transactionDao.updateTransaction(oldIncomeTransaction, newIncomeTransaction);
                            } else if (oldIncomeTransaction == null && newIncomeTransaction != null) {
                                result = transactionDao.insertTransaction(newIncomeTransaction);
                            } else if (oldIncomeTransaction != null && newIncomeTransaction == null) {
                                result = transactionDao.deleteTransaction(oldIncomeTransaction);
                            }
                            // Without a new fee, value stays empty, so the remembered fee for the
                            // pair is cleared.
                            if (result && newIncomeTransaction != null) {
                                value = String.format("%s;%s", CommonUtils.formatCurrencyByCode(transaction.getTranferFeeAmount(), transaction.getCurrencyCode()),
                                        transaction.getTranferFeeCategoryID());

                                SettingsCache.getInstance().saveString("TranferCategoryID", newIncomeTransaction.getIncomeExpenseCategoryID());
                            }
                            if (result) {
                                String key = String.format("%s_%s_%s", "Tranfer",
                                        transaction.getAccountID(),
                                        transaction.getToAccountID());
                                SettingsCache.getInstance().saveString(key, value);
                            }
                        }


                    } else {
                        result = transactionDao.updateTransaction(oldTransaction, transaction);
                        // A record that stops being a transfer loses its linked fee; the result of
                        // that delete is not checked.
                        if (result && oldTransaction != null && oldTransaction.getTransactionType() == MenuTransactionType.TRANSFER.getValue()) {
                            if (!CommonUtils.isNullOrEmpty(oldTransaction.getRelationshipID())) {
                                FinanceTransaction oldIncomeTransaction = transactionDao.getTransactionById(oldTransaction.getRelationshipID());
                                if (oldIncomeTransaction != null) {
                                    transactionDao.deleteTransaction(oldIncomeTransaction);
                                }
                            }
                        }
                    }
                    break;
            }
        } catch (
                Exception ex) {
            // Any exception is logged and the method returns the last result assigned, which may
            // already be true from an earlier insert or update.
            CommonUtils.logException(ex, "UploadImageAsyncTask  saveTransaction");
        }
        return result;
    }

    public void saveTransactionToDb(final FinanceTransaction transaction, final FinanceTransaction oldTransaction, final AddEditMode currentMode) {
        try {
            Boolean result = saveTransaction(transaction, oldTransaction, currentMode);
            // Success resets the form for a new entry; failure shows a toast and logs the
            // transaction.
            if (result) {
                resetTransactionForNew(transaction);
            } else {
                CommonUtils.showToastError(context, context.getResources().getString(R.string.common_save_failed));
                if (transaction != null) {
                    // The whole transaction, serialized by CommonUtils.createDateGson, becomes the
                    // logged exception's message.
                    String jsonTransaction = CommonUtils.createDateGson().toJson(transaction);
                    Exception ex = new Exception(jsonTransaction);
                    CommonUtils.logException(ex, " Can not Save Transaction");
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailModel  saveTransactionToDB");
        }
    }

    public void uploadImageAndSave(FinanceTransaction transaction, FinanceTransaction oldTransaction, AddEditMode currentMode) {
        // AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread,
        // so the database save happens on the main thread.
        UploadImageAsyncTask uploadImageAsyncTask = new UploadImageAsyncTask(transaction, oldTransaction, currentMode);
        uploadImageAsyncTask.execute();
    }



    public class UploadImageAsyncTask extends AsyncTask<Void, Void, ImageUploadResult> {
        public FinanceTransaction transaction;
        /**
         * The old transaction, handed on as oldTransaction to saveTransactionToDb.
         */
        public FinanceTransaction relatedTransaction;
        public AddEditMode mode;

        public UploadImageAsyncTask(FinanceTransaction transaction, FinanceTransaction relatedTransaction, AddEditMode mode) {
            this.transaction = transaction;
            this.relatedTransaction = relatedTransaction;
            this.mode = mode;
        }

        @Override
        public ImageUploadResult doInBackground(Void... objects) {
            // Sends the user id, the attached bitmap and the ImageAttach source value to
            // ImageUploader on the worker thread.
            ImageUploadResult uploadResult = new ImageUploader().uploadImage(
                    UserSettings.getUserId(),
                    transaction.getImageAttachBitmap(),
                    ImageSource.ImageAttach.getValue()
            );
            return uploadResult;
        }

        @Override
        public void onPostExecute(ImageUploadResult aBoolean) {
            try {
                // Only a non-null result whose message equals Success, ignoring case, stores the
                // uploaded image name; anything else shows a toast.
                if (aBoolean != null && aBoolean.getResultMessage().equalsIgnoreCase("Success")) {
                    String imagePath = aBoolean.getImageAttachName();
                    transaction.setImageAttachName(imagePath);
                } else {
                    Toast.makeText(context, R.string.finance_upload_image_error, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "UploadImageAsyncTask");
            }
            // The transaction is saved whether or not the image upload succeeded
            saveTransactionToDb(transaction, relatedTransaction, mode);
        }
    }


    /**
     * Carries the exchange-rate text posted by onAmountChanged.
     */
    public static class DeleteCompletedEvent {
        public String message;

        public DeleteCompletedEvent(String message) {
            this.message = message;
        }
    }

    /**
     * Posted by updateExchangeRate with the rate text and the resulting foreign amount.
     */
    public static class ExchangeRateResult {
        public String message;
        public double amount;

        public ExchangeRateResult(String message, double amount) {
            this.message = message;
            this.amount = amount;
        }
    }

    /**
     * Posted by resetTransactionForNew after a successful save, holding the cleared transaction.
     */
    public static class TransactionSavedEvent {
        public FinanceTransaction transaction;

        public TransactionSavedEvent(FinanceTransaction transaction) {
            this.transaction = transaction;
        }
    }

    /**
     * Posted by notifyDeleteCompleted once the sync call returns.
     */
    public static class DeleteSuccessEvent {

    }

    /**
     * Posted by deleteTransfer when removeTransaction returns false.
     */
    public static class TransferDeletedEvent {

    }
}
