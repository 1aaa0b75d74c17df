/*
 * Backs a screen for entering and editing a FinanceTransaction. It fills that transaction from a
 * chosen category, account or debt-loan entry, and saves it together with any derived records: a
 * transfer-fee expense, a borrow income entry, and a goal-saving account update. All of these go
 * to the DAO in one call. With-person links are written next, and the last-used choices are
 * cached. The passed-in object is then reset in place so the form can be reused. Worker threads
 * fetch amount and category suggestions and upload an attached image before saving, and they
 * report back through listener callbacks.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.ObjectSuggestionAmount;
import com.cyretro.finance.model.Predict.PredictCategoryParam;
import com.cyretro.finance.model.Predict.PredictCategoryResponse;
import com.cyretro.finance.model.TemplateTransaction;
import com.cyretro.finance.model.TransactionParamToSave;
import com.cyretro.finance.model.WithPerson;
import com.cyretro.finance.model.serviceresult.ImageUploadResult;
import com.cyretro.finance.service.MembershipService;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;

/**
 * Relies on the inherited context for resources, for the SQLite helpers it builds on each call,
 * and for the UI thread in UploadImageThread, which casts it to Activity.
 */
public class TransactionDetailModelV2 extends BaseModel {

    /**
     * Shared by saving, deleting, record lookup and the amount-suggestion thread.
     */
    public final TransactionDao transactionDao;

    /**
     * Used to load goal-saving accounts during a save and to list free accounts.
     */
    public final SqliteAccountDao accountDao;

    public TransactionDetailModelV2() {
        // Both DAOs are built from the application context, while the other SQLite helpers in this
        // class are built on each call from the inherited context.
        this.transactionDao = new TransactionDao(MISAApplication.getAppContext());
        this.accountDao = new SqliteAccountDao(MISAApplication.getAppContext());
    }


    public void setCategoryOnTransaction(FinanceTransaction transaction, IncomeExpenseCategory category) {
        // Keeps the related person only when the new category is one of the four debt/loan
        // dictionary keys; any other category clears it.
        if (category.getDictionaryKey() != CommonEnum.DebtLoanType.TraNo.getValue() && category.getDictionaryKey() != CommonEnum.DebtLoanType.ThuNo.getValue() && category.getDictionaryKey() != CommonEnum.DebtLoanType.ChoVay.getValue() && category.getDictionaryKey() != CommonEnum.DebtLoanType.DiVay.getValue()) {
            transaction.setRelatedPerson("");
        }
        // Must run before the dictionary key is overwritten below, because
        // setDescriptionForCategory compares the transaction's current key with the new category's
        // key to decide whether to clear the description.
        setDescriptionForCategory(transaction, category);
        transaction.setIncomeExpenseCategory(category);
        transaction.setIncomeExpenseCategoryName(category.getIncomeExpenseCategoryName());
        transaction.setIncomeExpenseCategoryType(category.getIncomeExpenseCategoryType());
        transaction.setIncomeExpenseCategoryID(category.getIncomeExpenseCategoryID());
        transaction.setDictionaryKey(category.getDictionaryKey());

        // BALANCE transactions keep their type. Otherwise the type follows the category kind:
        // EXPENSE or INCOME. A category of any other kind leaves the type unchanged.
        if (transaction.getTransactionType() != CommonEnum.MenuTransactionType.BALANCE.getValue()) {
            if (transaction.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                transaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
            } else if (transaction.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.INCOME.getValue()) {
                transaction.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
            }
        }

    }


    public void applyAccountToTransaction(FinanceTransaction transaction, Account account, AmountSuggestionListener listener) {
        // Copies the account's identity, currency and display fields onto the transaction. The
        // worker thread started at the end reads accountID, so these assignments are complete
        // before it starts.
        transaction.setAccountID(account.getAccountID());
        transaction.setAccountName(account.getAccountName());
        transaction.setAccountCategoryID(account.getAccountCategoryID());
        transaction.setCurrencyCode(account.getCurrencyCode());
        transaction.setBankLogoFromAccount(account.getBankLogo());
        transaction.setUploadPhotoFromAccount(account.isUploadPhoto());
        transaction.setIconNameFromAccount(account.getIconName());
        transaction.setBankID(account.getBankID());
        transaction.setHideExcludeReport(account.isExcludeReport());
        startAmountSuggestionThread(transaction, listener);
    }


    public PredictCategoryResponse predictCategory(PredictCategoryParam param) {
        try {
            // Any failure is logged and turned into a null return, so callers must check the
            // result for null.
            return new MembershipService().predictCategory(param);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionDetailModelV2 predictCategory");
        }
        return null;
    }

    /**
     * Prepares the same object for the next entry. Account, currency and transaction type are not
     * touched, so they carry over to the next entry.
     */
    public void resetTransactionAfterSave(FinanceTransaction transaction) {
        try {
            transaction.setIncomeExpenseCategory(null);
            // Collapses the debt/loan keys: DiVay or ThuNo becomes 0, and ChoVay or TraNo becomes
            // 1. Any other key is left as it is.
            if (transaction.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue() || transaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()) {
                transaction.setDictionaryKey(0);
            } else if (transaction.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue() || transaction.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()) {
                transaction.setDictionaryKey(1);
            }
            transaction.setAmount(0.0);
            transaction.setDescription(null);
            transaction.setAddress(null);
            transaction.setIncomeExpenseCategoryName("");
            transaction.setIncomeExpenseCategoryID("");
            transaction.setRelatedPerson("");
            transaction.setTransactionDate(CommonUtils.getCurrentDate());
            transaction.setTransactionID(null);
            transaction.setClosingAmount(0.0);
            transaction.setPayee("");
            transaction.setGiver("");
            transaction.setToAccountID("");
            transaction.setToAccountName("");
            transaction.setToCurrencyCode("");
            transaction.setTranferFeeAmount(0);
            transaction.setTranferFeeCategoryID("");
            transaction.setTranferFeeCategoryName("");
            transaction.setBorrow(false);
            // Restores the event name last written to the "EventName" setting by
            // afterSaveComplete, so the event carries over to the next entry.
            transaction.setEventName(SettingsCache.getInstance().getString("EventName"));

            transaction.setBorrowPerson("");
            transaction.setImageAttachName("");
            transaction.setImageAttachBitmap(null);
            transaction.isTranDebtLoadDifferent = false;
            transaction.setFavorite(false);
            transaction.setAddress("");
            transaction.setSortOrder(0);
            transaction.setWithPersonList(null);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAdd_Fragment afterSaveComplete");
        }
    }


    /**
     * Normalizes a copy of the edited transaction and builds its companion records. It saves them
     * through one DAO call and then stores the with-person links. On success it resets
     * transactionAfterEdit for the next entry, so the listener receives that already-reset object.
     * If an exception is thrown anywhere, it is only logged, and neither the listener nor the
     * budget callback is called.
     */
    public void saveTransaction(
            FinanceTransaction transactionBeforeEdit,
            FinanceTransaction transactionAfterEdit,
            TransactionSaveListener listener,
            BudgetCallback budgetCallback
    ) {
        try {
            // Every normalization below is applied to transactionToSave, while
            // transactionAfterEdit is still read as the source of the user's input.
            FinanceTransaction transactionToSave = FinanceTransaction.cloneFinanceTransaction(transactionAfterEdit);

            if (transactionAfterEdit.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()) {
                transactionToSave.setClosingAmount(transactionAfterEdit.getClosingAmount());
                transactionToSave.setAmount(0.0);
                transactionToSave.setAmountChange(transactionAfterEdit.getAmountChange());
            }
            transactionToSave.setDescription(transactionAfterEdit.getDescription());
            // An EXPENSE category always stores a negative amount whatever sign was entered:
            // 120000 and -120000 both become -120000. Every other category kind keeps the amount
            // as entered.
            transactionToSave.setAmount(
                    transactionAfterEdit.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue() ? -Math.abs(transactionAfterEdit.getAmount())
                            : transactionAfterEdit.getAmount()
            );

            FinanceTransaction transferFeeTransaction = null;

            // A debt/loan entry keeps its related person, drops the event name and is always
            // included in reports. The INCOME variant also clears the relationship and all
            // transfer-fee fields, so the fee check below fails and no fee transaction is built.
            if (transactionToSave.isTransactionVAYNO()) {
                transactionToSave.setRelatedPerson(transactionAfterEdit.getRelatedPerson());
                transactionToSave.setEventName("");
                transactionToSave.setExcludeReport(false);

                if (transactionToSave.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                    transactionToSave.setRelationshipID(null);
                    transactionToSave.setTranferFeeAmount(0.0);
                    transactionToSave.setTranferFeeCategoryID(null);
                    transactionToSave.setTranferFeeCategoryName(null);
                    transactionToSave.setCategoryTranferFeeIconName(null);
                }
            } else {
                // Ordinary entries copy the event name and take the first with-person as payee
                // (expense) or giver (income).
                if (transactionAfterEdit.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                    setDataExpense(transactionAfterEdit, transactionToSave);
                } else if (transactionAfterEdit.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.INCOME.getValue()) {
                    setDataIncome(transactionAfterEdit, transactionToSave);
                }
            }

            // A new entry gets a random UUID here. This must happen before the with-person IDs are
            // assigned and before saveListWithPerson runs, because both key on this ID.
            if (CommonUtils.isNullOrEmpty(transactionToSave.getTransactionID())) {
                transactionToSave.setTransactionID(UUID.randomUUID().toString());
            }

            // Person IDs are assigned only when there are at least two people; with zero or one
            // person the list is left as it is.
            if (transactionToSave.getWithPersonList() != null && transactionToSave.getWithPersonList().size() >= 2) {
                transactionToSave.setWithPersonList(
                        CommonUtils.setTransactionIDAndWithPersonID(transactionToSave.getWithPersonList(), transactionToSave.getTransactionID())
                );
            }

            // A fee record is created only when the fee is positive and a fee category is chosen.
            // For example, a fee of 0, or a fee of 5000 with no category, clears every fee field
            // so no fee data is saved.
            if (transactionToSave.getTranferFeeAmount() > 0 && !CommonUtils.isNullOrEmpty(transactionToSave.getTranferFeeCategoryID())) {
                transferFeeTransaction = createFeeTransaction(transactionToSave);
            } else {
                transactionToSave.setTransferFeeCategoryParentID(null);
                transactionToSave.setTranferFeeCategoryName(null);
                transactionToSave.setTranferFeeAmount(0);
                transactionToSave.setTranferFeeCategoryID(null);
                transactionToSave.setCategoryTranferFeeIconName(null);
            }

            // Bundles the main record, its pre-edit version and up to three derived records. A
            // null account or null borrow transaction means there is nothing of that kind to
            // write.
            TransactionParamToSave transactionParamToSave = new TransactionParamToSave();
            transactionParamToSave.setAccount(getGoalSavingAccountToUpdate(transactionAfterEdit));
            transactionParamToSave.setBorrowTransaction(getBorrowTransaction(transactionAfterEdit, transactionToSave));
            transactionParamToSave.setOldTransaction(transactionBeforeEdit);
            transactionParamToSave.setSaveTransaction(transactionToSave);

            if (transferFeeTransaction != null) {
                transactionParamToSave.setFeeTransaction(transferFeeTransaction);
            }

            // The main record and all derived records are written by this single call, and its
            // result is used as the save outcome.
            boolean isInsertSuccess = transactionDao.saveTransaction(transactionParamToSave);

            // People removed in the form are deleted whether or not the insert above succeeded.
            if (transactionToSave.getWithPersonRemoveList() != null && !transactionToSave.getWithPersonRemoveList().isEmpty()) {
                CommonUtils.deleteListWithPerson(
                        context,
                        transactionToSave.getWithPersonRemoveList()
                );
            }

            // The with-person list is saved under the final transaction ID, including the UUID
            // generated above for a new entry.
            List<WithPerson> withPersons = CommonUtils.getWithPersonListToSave(transactionToSave.getWithPersonList());
            boolean rsSaveListWithPerson = CommonUtils.saveListWithPerson(
                    context,
                    withPersons,
                    transactionToSave.getTransactionID()
            );

            if (isInsertSuccess && rsSaveListWithPerson) {
                // afterSaveComplete runs before sendEventNameChange. It caches the edited event
                // name and then restores that same cached value onto transactionAfterEdit, so the
                // comparison below still sees the edited name.
                afterSaveComplete(transactionAfterEdit, budgetCallback);
                sendEventNameChange(transactionBeforeEdit, transactionAfterEdit);
            } else {
                // On failure, the whole save parameter is serialized into the logged exception
                // message, together with both result flags.
                String content = CommonUtils.createDateGson().toJson(transactionParamToSave);
                CommonUtils.logException(
                        new Exception(content),
                        "lưu ghi chép lỗi" + "-isInsertSuccess: =" + isInsertSuccess + " -rsSaveListWithPerson: =" + rsSaveListWithPerson
                );
            }

            if (listener != null) {
                // Called after every save attempt that completes, whether it succeeded or not, and
                // reports only the DAO result.
                listener.onTransactionSaved(isInsertSuccess, transactionAfterEdit);
            }

            // This flag is read after the reset, which does not touch it, so the budget check can
            // run even after a failed save.
            if (transactionAfterEdit.isCheckNotifyBudget() && budgetCallback != null) {
                budgetCallback.onBuildNotifiBudget();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionDetailModel  saveTransaction");
        }
    }

    public final void sendEventNameChange(FinanceTransaction oldTransaction, FinanceTransaction newTransaction) {
        try {
            // Null event names are normalized to "" on both objects in place, so a null name and
            // an empty name never count as a change.
            if (oldTransaction != null && oldTransaction.getEventName() == null) {
                oldTransaction.setEventName("");
            }

            if (newTransaction.getEventName() == null) {
                newTransaction.setEventName("");
            }

            // Posts only when editing an existing record (oldTransaction is non-null) and the
            // names differ. For example, "" changed to "Trip" posts "Trip", while a brand-new
            // record never posts.
            if (
                    oldTransaction != null
                            && oldTransaction.getEventName() != null
                            && newTransaction.getEventName() != null
                            && !TextUtils.equals(oldTransaction.getEventName(), newTransaction.getEventName())
            ) {
                EventBus.getDefault().post(new EventNameChangedEvent(newTransaction.getEventName()));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionDetailModelV2 sendEventCheckEventNameChange");
        }
    }

    public final void setDataIncome(FinanceTransaction dataSource, FinanceTransaction dataTypeEntity) {
        try {
            // Copies the event name. With a non-empty list, the first person's name becomes the
            // giver; an empty list clears the giver; a null list leaves whatever giver the target
            // already had.
            dataTypeEntity.setEventName(dataSource.getEventName());
            if (dataSource.getWithPersonList() != null) {
                if (dataSource.getWithPersonList().size() > 0) {
                    dataTypeEntity.setGiver(dataSource.getWithPersonList().get(0).getPersonName());
                } else {
                    dataTypeEntity.setGiver("");
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionDetailModelV2 setDataIncome");
        }
    }


    public final void setDataExpense(FinanceTransaction dataSource, FinanceTransaction dataTypeEntity) {
        try {
            // Mirrors setDataIncome, but writes the first person's name as the payee instead of
            // the giver.
            dataTypeEntity.setEventName(dataSource.getEventName());
            if (dataSource.getWithPersonList() != null) {
                if (dataSource.getWithPersonList().size() > 0) {
                    dataTypeEntity.setPayee(dataSource.getWithPersonList().get(0).getPersonName());
                } else {
                    dataTypeEntity.setPayee("");
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionDetailModelV2 setDataExpense");
        }
    }

    public final void setDescriptionForCategory(FinanceTransaction dataEntity, IncomeExpenseCategory incomeExpenseCategory) {
        // When the new category is a debt/loan key, the description is fully regenerated from the
        // related person. It becomes "" when no person is set or when the key matches none of the
        // cases below.
        if (incomeExpenseCategory.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue() || incomeExpenseCategory.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() || incomeExpenseCategory.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue() || incomeExpenseCategory.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue()) {
            String description = "";
            if (!CommonUtils.isNullOrEmpty(dataEntity.getRelatedPerson())) {
                // Switches on the raw dictionary key; each case formats its own string resource
                // with the related person's name.
                switch (incomeExpenseCategory.getDictionaryKey()) {
                    case 57:
                        description = String.format(context.getResources().getString(R.string.category_description_borrow), dataEntity.getRelatedPerson());
                        break;
                    case 58:
                        description = String.format(context.getResources().getString(R.string.category_description_collect_money), dataEntity.getRelatedPerson());
                        break;
                    case 59:
                        description = String.format(context.getResources().getString(R.string.category_description_pay_debts), dataEntity.getRelatedPerson());
                        break;
                    case 60:
                        description = String.format(context.getResources().getString(R.string.category_description_borrow_back), dataEntity.getRelatedPerson());
                        break;
                }
            }
            dataEntity.setDescription(description);
        } else {
            // When moving from a debt/loan transaction to any other category, the generated
            // description is cleared. The check reads the transaction's current key, so callers
            // must run this before setting the new key.
            if ((dataEntity.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue() || dataEntity.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() || dataEntity.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue() || dataEntity.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue())
                    && (incomeExpenseCategory.getDictionaryKey() != CommonEnum.DebtLoanType.TraNo.getValue() || incomeExpenseCategory.getDictionaryKey() != CommonEnum.DebtLoanType.ThuNo.getValue() || incomeExpenseCategory.getDictionaryKey() != CommonEnum.DebtLoanType.ChoVay.getValue() || incomeExpenseCategory.getDictionaryKey() != CommonEnum.DebtLoanType.DiVay.getValue())) {
                dataEntity.setDescription("");
            }
        }
    }

    public final void sortTemplatesAlphabetically(List<TemplateTransaction> templates) {
        try {
            // Sorts in place with a Vietnamese-locale Collator, so names with diacritics are
            // ordered by that language's rules rather than by raw character codes. Any exception,
            // such as one from a null name, is only logged.
            Collator collator = Collator.getInstance(new Locale("vi"));
            Collections.sort(templates,
                    (left, right) -> compareTemplateNames(collator, left, right));
        } catch (Exception ex) {
            CommonUtils.logException(ex, " ListTemplateFragment sortAlphabetList");
        }
    }

    public final FinanceTransaction createFeeTransaction(FinanceTransaction mainTransaction) {
        FinanceTransaction feeTransaction = null;
        try {
            // The object is created before any field is copied, so if an exception is thrown
            // partway, the partly filled fee record is still returned rather than null.
            feeTransaction = new FinanceTransaction();

            feeTransaction.setAccountID(mainTransaction.getAccountID());
            feeTransaction.setAccountName(mainTransaction.getAccountName());
            // The fee is always stored as a negative expense in the source account: a fee of 5000
            // or -5000 gives -5000.
            feeTransaction.setAmount(Math.abs(mainTransaction.getTranferFeeAmount()) * -1.0d);
            feeTransaction.setCurrencyCode(mainTransaction.getCurrencyCode());
            // The fee description is the fee label followed by the main description; when there is
            // no main description, the fee description is left unset.
            if (!CommonUtils.isNullOrEmpty(mainTransaction.getDescription())) {
                feeTransaction.setDescription(String.format("%s: %s", context.getString(R.string.transaction_fee_amount_description), mainTransaction.getDescription()));
            }
            feeTransaction.setDictionaryKey(mainTransaction.getTranferFeeDictionaryKey());
            feeTransaction.setIncomeExpenseCategoryID(mainTransaction.getTranferFeeCategoryID());
            feeTransaction.setTranferFeeAmount(mainTransaction.getTranferFeeAmount());
            feeTransaction.setCategoryIconName(mainTransaction.getCategoryIconName());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mainTransaction.getTransactionDate());
            // Dated 5 seconds after the main record, so it sorts right after it: a main record at
            // 10:00:00 gives a fee at 10:00:05.
            calendar.add(Calendar.SECOND, 5);
            feeTransaction.setTransactionDate(calendar.getTime());
            // Reuses the main record's relationshipID when one is set, so the fee keeps the same
            // ID across edits; otherwise it gets a new UUID.
            if (CommonUtils.isNullOrEmpty(mainTransaction.getRelationshipID())) {
                feeTransaction.setTransactionID(UUID.randomUUID().toString());
            } else {
                feeTransaction.setTransactionID(mainTransaction.getRelationshipID());
            }
            feeTransaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
            feeTransaction.setExcludeReport(mainTransaction.isExcludeReport());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransferDetailModelV2  updateFeeTransaction");
        }
        return feeTransaction;
    }

    public void updateTemplateLastUseDate(TemplateTransaction templateTransaction) {
        try {
            SQLiteTemplateTransaction templateDao = new SQLiteTemplateTransaction(context);
            // The passed template is stamped with the current time before the update, so it keeps
            // the new date even if the update fails.
            templateTransaction.setLastUseDate(new Date());
            templateDao.updateTemplate(templateTransaction);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionDetailModelV2 updateLastUseDateTemplate");
        }
    }

    /**
     * Runs after a successful save. It caches the account and event as defaults for the next
     * entry, resets most fields of the transaction, posts a change notification and starts a sync.
     */
    public final void afterSaveComplete(
            FinanceTransaction transaction,
            BudgetCallback budgetCallback
    ) {
        try {
            if (transaction.isScanMessenger()) {
                // For transactions created by a message scan, it records the scan time and posts
                // the transaction before the fields below are cleared.
                SettingsCache.getInstance().saveLastScanMessageTime(CommonUtils.formatEnglishDateTime(transaction.getDateScanMessenger()));
                EventBus.getDefault().post(new TransactionHolder(transaction));
            }
            // These cached values serve as the defaults for the next entry, and "EventName" is
            // read back a few lines below, so these writes must come first.
            SettingsCache.getInstance().saveString("AccountID", transaction.getAccountID());
            SettingsCache.getInstance().saveString("AccountName", transaction.getAccountName());
            SettingsCache.getInstance().saveInt("AccountCategoryId", transaction.getAccountCategoryID());
            SettingsCache.getInstance().saveString("EventName", transaction.getEventName());
            SettingsCache.getInstance().saveBoolean("ChangeMode", false);

            // The type is resolved from the saved state, before any field is reset. BORROW and
            // DEBITS entries keep their category and dictionary key; all others have their key
            // collapsed and their category cleared.
            CommonEnum.MenuTransactionType transactionType = CommonUtils.resolveTransactionType(transaction);
            if (transactionType.getValue() != CommonEnum.MenuTransactionType.BORROW.getValue() && transactionType.getValue() != CommonEnum.MenuTransactionType.DEBITS.getValue()) {

                // Same mapping as in resetTransactionAfterSave: DiVay or ThuNo becomes 0, and
                // ChoVay or TraNo becomes 1.
                if (transaction.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue() || transaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()) {
                    transaction.setDictionaryKey(0);
                } else if (transaction.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue() || transaction.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()) {
                    transaction.setDictionaryKey(1);
                }


                transaction.setIncomeExpenseCategory(null);
                transaction.setIncomeExpenseCategoryName("");
                transaction.setIncomeExpenseCategoryID("");
            }
            transaction.setDebitDate(null);
            transaction.setBorrowDate(null);
            transaction.setAmount(0.0);
            transaction.setDescription(null);
            transaction.setAddress(null);
            transaction.setRelatedPerson("");
            transaction.setTransactionDate(CommonUtils.getCurrentDate());
            transaction.setTransactionID(null);
            transaction.setClosingAmount(0.0);
            transaction.setPayee("");
            transaction.setGiver("");
            transaction.setToAccountID("");
            transaction.setToAccountName("");
            transaction.setToCurrencyCode("");
            transaction.setTranferFeeAmount(0.0);
            transaction.setTranferFeeCategoryID("");
            transaction.setTranferFeeCategoryName("");
            transaction.setBorrow(false);
            // Reads back the value saved above, so the edited event name survives the reset.
            transaction.setEventName(SettingsCache.getInstance().getString("EventName"));

            transaction.setBorrowPerson("");
            transaction.setImageAttachName("");
            transaction.setImageAttachBitmap(null);
            transaction.isTranDebtLoadDifferent = false;

            transaction.setFavorite(false);
            transaction.setAddress("");
            transaction.setSortOrder(0);
            transaction.setWithPersonList(null);
            // Unlike resetTransactionAfterSave, this method also clears the exclude-from-report
            // flag.
            transaction.setExcludeReport(false);

            // Listeners are notified first, and then a full sync over all accounts is started.
            EventBus.getDefault().post(new NotificationEvent(NotificationEvent.TRANSACTION_CHANGED));
            SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionAdd_Fragment afterSaveComplete");
        }
    }

    public ArrayList<IncomeExpenseCategory> getAllCategories() {
        // Returns an empty list, never null, when loading fails.
        ArrayList<IncomeExpenseCategory> listCategories = new ArrayList<>();
        try {
            SQLiteIncomeExpenseCategory sqLiteIncomeExpenseCategory = new SQLiteIncomeExpenseCategory(context);
            listCategories = sqLiteIncomeExpenseCategory.getAllCategories();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionDetailModelV2 getAllCategory");
        }
        return listCategories;
    }

    // Tạo giao dịch đi vay đi kèm khi ghi chép được đánh dấu là vay
    public final FinanceTransaction getBorrowTransaction(
            FinanceTransaction transactionAfterEdit,
            FinanceTransaction transactionToSave
    ) {
        try {
            // Returns null unless the entry is marked as a borrow, and also returns null on any
            // exception.
            if (transactionAfterEdit.isBorrow()) {
                SQLiteIncomeExpenseCategory sqLiteIncomeExpenseCategory = new SQLiteIncomeExpenseCategory(context);
                // The borrow category is looked up by dictionary key 57, the same key set on the
                // record below. When a category is found, its name, icon, ID and kind are copied
                // onto the record.
                IncomeExpenseCategory borrowIncomeExpenseCategory = sqLiteIncomeExpenseCategory.getCategoryByDictKeyOrNew(57);

                FinanceTransaction borrowTransaction = FinanceTransaction.cloneFinanceTransaction(transactionAfterEdit);
                // The borrow record gets its own ID and no event, so it is stored separately from
                // the main record.
                borrowTransaction.setTransactionID(UUID.randomUUID().toString());
                borrowTransaction.setEventName(null);
                if (borrowIncomeExpenseCategory != null) {
                    borrowTransaction.setIncomeExpenseCategoryName(borrowIncomeExpenseCategory.getIncomeExpenseCategoryName());
                    borrowTransaction.setIncomeExpenseCategory(borrowIncomeExpenseCategory);
                    borrowTransaction.setCategoryIconName(borrowIncomeExpenseCategory.getImageName());
                    borrowTransaction.setIncomeExpenseCategoryID(borrowIncomeExpenseCategory.getIncomeExpenseCategoryID());
                    borrowTransaction.setIncomeExpenseCategoryType(borrowIncomeExpenseCategory.getIncomeExpenseCategoryType());
                }

                borrowTransaction.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
                borrowTransaction.setDictionaryKey(57);
                Calendar c = Calendar.getInstance();
                c.setTime(transactionToSave.getTransactionDate());
                // Dated 5 seconds before the main record, so it sorts ahead of it: 10:00:00 gives
                // 09:59:55.
                c.add(Calendar.SECOND, -5);
                borrowTransaction.setTransactionDate(c.getTime());
                // The main record's borrow date becomes this record's debit date, and the borrow
                // person becomes its related person.
                borrowTransaction.setDebitDate(transactionToSave.getBorrowDate());
                borrowTransaction.setRelatedPerson(transactionAfterEdit.getBorrowPerson());
                borrowTransaction.setGiver("");
                borrowTransaction.setPayee("");
                // Giver, payee and the with-person list are cleared, so the main record's people
                // are not copied onto the borrow entry.
                borrowTransaction.setWithPersonList(new ArrayList<>());

                // The description is the borrow text for the person, followed by the in-category
                // text and the main record's category name.
                String description = String.format(context.getResources().getString(R.string.category_description_borrow), borrowTransaction.getRelatedPerson())
                        + " " + context.getResources().getString(R.string.category_description_borrow_in_category) + " " + transactionAfterEdit.getIncomeExpenseCategoryName();

                borrowTransaction.setDescription(description);

                return borrowTransaction;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionDetailModelV2  getBorrowTransaction");
        }
        return null;
    }


    /**
     * Returns the goal-saving account to update together with the save, or null when nothing about
     * it changes.
     */
    public final Account getGoalSavingAccountToUpdate(FinanceTransaction transaction) {
        try {
            Account savingAccount = null;

            // For the Use mode, the source account is loaded. For Deposit, the destination account
            // is loaded for a transfer and the source account for income; any other combination
            // loads nothing.
            if (
                    transaction.getGoalSaving() == CommonEnum.GoalSavingFilter.Use.getValue()
            ) {
                savingAccount = accountDao.getAccountById(transaction.getAccountID());
            } else if (
                    transaction.getGoalSaving() == CommonEnum.GoalSavingFilter.Deposit.getValue()
            ) {
                if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
                    savingAccount = accountDao.getAccountById(transaction.getToAccountID());
                } else if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                    savingAccount = accountDao.getAccountById(transaction.getAccountID());
                }
            }

            if (
                    savingAccount != null
                            && savingAccount.getAccountCategoryID() == CommonEnum.AccountCategory2.GoalSaving.getValue()
            ) {

                boolean shouldUpdate = false;

                // Closes the goal when the used amount reaches the initial balance and equals
                // amountGoalSaving. For example, with a balance of 1000000, an amount of -1000000
                // and amountGoalSaving 1000000, the account is marked inactive.
                if (
                        transaction.getGoalSaving() == CommonEnum.GoalSavingFilter.Use.getValue()
                                && Math.abs(transaction.getAmount()) >= savingAccount.getAccountInitialBalance()
                                && Math.abs(transaction.getAmount()) == transaction.getAmountGoalSaving()
                ) {
                    savingAccount.setInactive(true);
                    shouldUpdate = true;
                }

                // Advances the last-execute date only to a later day, truncated to the start of
                // the day, and only when the dialog flag is set.
                if (
                        transaction.isDialogGoalSaving()
                                && CommonUtils.compareDates(transaction.getTransactionDate(), savingAccount.getLastExcuteDate()) > 0
                ) {
                    savingAccount.setLastExcuteDate(CommonUtils.truncateToDay(transaction.getTransactionDate()));
                    shouldUpdate = true;
                }

                // When no change was made, null is returned, so the DAO does not rewrite the
                // account.
                if (shouldUpdate) {
                    return savingAccount;
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionDetailModelV2  getGoalSavingAccountToUpdateLastExecuteDate");
        }
        return null;
    }

    public List<Account> getListAccountFree() {
        // Returns an empty list, never null, when loading fails.
        ArrayList<Account> listAccountFree = new ArrayList<>();
        try {
            listAccountFree = accountDao.getFreeAccounts();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionDetailModelV2 getListAccountFree");
        }
        return listAccountFree;
    }

    public List<TemplateTransaction> getListPopupTemplate(int groupType) {
        List<TemplateTransaction> listTemplates = new ArrayList<>();
        try {
            SQLiteTemplateTransaction sqLiteTemplateTransaction = new SQLiteTemplateTransaction(context);
            // The returned list is new, but it holds the same template objects from the DAO, each
            // sorted and marked with view type 1.
            List<TemplateTransaction> listTemplateAll = sqLiteTemplateTransaction.getTemplatesByType(groupType);
            sortTemplatesAlphabetically(listTemplateAll);
            if (listTemplateAll.size() > 0) {
                for (TemplateTransaction template : listTemplateAll) {
                    template.setViewType(1);
                    listTemplates.add(template);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionDetailModelV2 getListPopupTemplate");
        }
        return listTemplates;
    }

    /**
     * Returns an empty list when the template has no ID. Otherwise the entry built from the payee
     * or giver comes first, followed by the stored links for that template ID.
     */
    public List<WithPerson> getListWithPersonByTemplateID(TemplateTransaction template) {
        List<WithPerson> withPersons = new ArrayList<>();
        try {
            TransactionWithPersonRepository repository = new TransactionWithPersonRepository(context);

            if (!CommonUtils.isNullOrEmpty(template.getTemplateID())) {
                WithPerson withPerson = getWithPersonFirstInTemplate(template);
                // The entry built from the payee or giver is added only when it has a name;
                // otherwise just the stored links are returned.
                if (!CommonUtils.isNullOrEmpty(withPerson.getPersonName())) {
                    withPersons.add(withPerson);
                }
                withPersons.addAll(repository.getWithPersonsByTransactionId(template.getTemplateID()));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TemplateModel getListWithPersonByTemplateID");
        }
        return withPersons;
    }

    public List<WithPerson> getListWithPersonByTransactionID(
            FinanceTransaction transaction,
            boolean isCheckGiver
    ) {
        // Like the template version, but with a fallback for naming the first entry. For example,
        // a BALANCE record with movement 500 and only a payee gets no name from
        // getWithPersonFirstInTransaction, because the payee needs a movement of 0 or less; with
        // isCheckGiver set, it takes the payee here.
        List<WithPerson> withPersons = new ArrayList<>();
        try {
            TransactionWithPersonRepository repository = new TransactionWithPersonRepository(context);

            if (!CommonUtils.isNullOrEmpty(transaction.getTransactionID())) {
                WithPerson withPerson = getWithPersonFirstInTransaction(transaction);
                if (!CommonUtils.isNullOrEmpty(withPerson.getPersonName())) {
                    withPersons.add(withPerson);
                } else if (isCheckGiver) {
                    if (!CommonUtils.isNullOrEmpty(transaction.getPayee())
                            && ((transaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue() || (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue())))) {
                        withPerson.setPersonName(transaction.getPayee());
                    } else if (!CommonUtils.isNullOrEmpty(transaction.getGiver())
                            && ((transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) || (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue()))) {
                        withPerson.setPersonName(transaction.getGiver());
                    }
                    // In the fallback path, the entry is added even if it is still unnamed, so the
                    // list can start with a nameless person that has a generated ID.
                    withPersons.add(withPerson);
                }
                withPersons.addAll(repository.getWithPersonsByTransactionId(transaction.getTransactionID()));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionDetailModelV2 getListWithPersonByTransactionID");
        }
        return withPersons;
    }

    /**
     * Builds an unsaved person with a fresh ID. The payee is used for an expense or a BALANCE
     * movement of 0 or less, and the giver for income or a positive movement. For example, a
     * BALANCE of -200 with a payee gives the payee. Otherwise the name stays unset, so callers
     * check it.
     */
    public final WithPerson getWithPersonFirstInTransaction(FinanceTransaction transaction) {
        WithPerson withPerson = new WithPerson();
        try {
            withPerson.setWithPersonID(UUID.randomUUID().toString());
            if (
                    !CommonUtils.isNullOrEmpty(transaction.getPayee())
                            && (
                            transaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()
                                    || (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && transaction.getMovementAmount() <= 0)
                    )
            ) {
                withPerson.setPersonName(transaction.getPayee());
            } else if (
                    !CommonUtils.isNullOrEmpty(transaction.getGiver())
                            && (
                            transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()
                                    || (transaction.getTransactionType() == CommonEnum.MenuTransactionType.BALANCE.getValue() && transaction.getMovementAmount() > 0)
                    )
            ) {
                withPerson.setPersonName(transaction.getGiver());
            }
            withPerson.setTransactionID(transaction.getTransactionID());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionDetailModelV2 getWithPersonFirstInTransaction");
        }
        return withPerson;
    }

    public final WithPerson getWithPersonFirstInTemplate(TemplateTransaction template) {
        WithPerson withPerson = new WithPerson();
        try {
            withPerson.setWithPersonID(UUID.randomUUID().toString());
            // The payee takes precedence over the giver whatever the template type is.
            if (!CommonUtils.isNullOrEmpty(template.getPayee())) {
                withPerson.setPersonName(template.getPayee());
            } else if (!CommonUtils.isNullOrEmpty(template.getGiver())) {
                withPerson.setPersonName(template.getGiver());
            }
            withPerson.setTransactionID(template.getTemplateID());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TemplateModel getWithPersonFirstInTemplate");
        }
        return withPerson;
    }

    public boolean deleteTransactionAndNotify(FinanceTransaction transaction, Object... params) {
        TransactionWithPersonRepository repository = new TransactionWithPersonRepository(context);
        boolean isDeleteSuccess = false;
        // A transaction with no ID returns false without touching storage. Otherwise the stored
        // record is loaded by ID and deleted.
        if (!TextUtils.isEmpty(transaction.getTransactionID())) {
            FinanceTransaction transactionToDelete = transactionDao.getTransactionById(transaction.getTransactionID());
            isDeleteSuccess = transactionDao.deleteTransaction(transactionToDelete);
            boolean isHaveWithPerson = false;

            if (!TextUtils.isEmpty(transactionToDelete.getTransactionID())) {
                isHaveWithPerson = repository.hasWithPersonLinks(transactionToDelete.getTransactionID());
            }

            // Passing any extra params suppresses the sync. Without them, a sync runs only when
            // the delete succeeded and the record has with-person links.
            if (isDeleteSuccess && isHaveWithPerson) {
                if (params.length <= 0) {
                    SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
                }
            }

            // When a fee category is set, the fee record linked by relationshipID is deleted too.
            // Its result then overwrites isDeleteSuccess, so the return value reflects the fee
            // deletion.
            if (!TextUtils.isEmpty(transaction.getTranferFeeCategoryID())) {
                FinanceTransaction feeTransaction = transactionDao.getTransactionById(transaction.getRelationshipID());
                isDeleteSuccess = transactionDao.deleteTransaction(feeTransaction);
                boolean isHaveFeeWithPerson = false;

                // A fee record with no ID falls back to the main record's link result.
                if (!TextUtils.isEmpty(feeTransaction.getTransactionID())) {
                    isHaveFeeWithPerson = repository.hasWithPersonLinks(feeTransaction.getTransactionID());
                } else {
                    isHaveFeeWithPerson = isHaveWithPerson;
                }

                if (isDeleteSuccess && isHaveFeeWithPerson) {
                    if (params.length <= 0) {
                        SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
                    }
                }
            }
        }
        return isDeleteSuccess;
    }

    public static int compareTemplateNames(Collator collator, TemplateTransaction left, TemplateTransaction right) {
        // Used as the sort comparator for template lists and delegates entirely to the collator.
        return collator.compare(left.getTemplateName(), right.getTemplateName());
    }

    // Khởi tạo thread đề xuất số tiền
    public void startAmountSuggestionThread(FinanceTransaction transaction, AmountSuggestionListener listener) {
        // Each call starts a separate, uncancelled thread, so several suggestion requests can be
        // running at the same time.
        TransactionDetailModelV2.GetAmountSuggestionThread thread = new TransactionDetailModelV2.GetAmountSuggestionThread(transaction, listener);
        thread.start();
    }

    // Thread đề xuất số tiền
    public class GetAmountSuggestionThread extends Thread {
        /**
         * The transaction is held by reference, so its fields are read on the worker thread as
         * they are at that moment.
         */
        public FinanceTransaction transaction;

        public AmountSuggestionListener listener;

        public GetAmountSuggestionThread(FinanceTransaction transaction, AmountSuggestionListener listener) {
            this.transaction = transaction;
            this.listener = listener;
        }

        @Override
        public void run() {
            super.run();
            try {
                List<ObjectSuggestionAmount> listSuggestionAmounts = new ArrayList<>();

                String incomeExpenseCategoryID = "";
                // The category filters suggestions only when the transaction type and the category
                // kind agree; in every other case an empty ID is passed to the DAO.
                if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()
                        && transaction.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                    incomeExpenseCategoryID = transaction.getIncomeExpenseCategoryID();
                } else if (transaction.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()
                        && transaction.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.INCOME.getValue()) {
                    incomeExpenseCategoryID = transaction.getIncomeExpenseCategoryID();
                }

                String accountID = transaction.getAccountID();
                listSuggestionAmounts = transactionDao.getSuggestedAmounts(transaction.getTransactionType(), incomeExpenseCategoryID, accountID);

                // The listener is called on this worker thread, and only with a non-empty list;
                // when there are no results or an error occurs, it is never called.
                if (listener != null && listSuggestionAmounts.size() > 0) {
                    listener.onAmountSuggestions(listSuggestionAmounts);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "GetAmountSuggesstionThread run");
            }
        }
    }

    // Khởi tạo thread đề xuất hạng mục theo số tiền
    public void startCategoryByAmountThread(FinanceTransaction transaction, double amount, CategorySuggestionListener listener) {
        // The amount is passed separately, so suggestions use the value at call time rather than
        // the transaction's current amount.
        TransactionDetailModelV2.GetCategoryByAmountThread thread = new TransactionDetailModelV2.GetCategoryByAmountThread(transaction, amount, listener);
        thread.start();
    }

    public class GetCategoryByAmountThread extends Thread {

        public FinanceTransaction transaction;

        public double amount;

        public CategorySuggestionListener listener;

        public GetCategoryByAmountThread(FinanceTransaction transaction, double amount, CategorySuggestionListener listener) {
            this.transaction = transaction;
            this.amount = amount;
            this.listener = listener;
        }

        @Override
        public void run() {
            super.run();
            try {
                String accountID = transaction.getAccountID();
                SQLiteIncomeExpenseCategory sqLiteIncomeExpenseCategory = new SQLiteIncomeExpenseCategory(context);
                IncomeExpenseCategory incomeExpenseCategorySuggestion = sqLiteIncomeExpenseCategory.getSuggestedCategory(amount, transaction.getTransactionType(), accountID);
                // The callback runs on the worker thread and only when a category is found.
                if (listener != null && incomeExpenseCategorySuggestion != null) {
                    listener.onCategorySuggested(incomeExpenseCategorySuggestion);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "GetCategoryByAmountSuggesstionAsynThread run");
            }
        }
    }

    public void onSaveTransaction(
            FinanceTransaction previousTransaction,
            FinanceTransaction updatedTransaction,
            TransactionSaveListener listener,
            BudgetCallback budgetCallback
    ) {
        try {
            // With an image and a network connection, the save is deferred to UploadImageThread.
            // Otherwise it runs at once on the caller's thread, and an attached image is not
            // uploaded.
            if (updatedTransaction.getImageAttachBitmap() != null && CommonUtils.isNetworkConnected()) {
                UploadImageThread uploadImageThread = new UploadImageThread(previousTransaction, updatedTransaction, listener, budgetCallback);
                uploadImageThread.start();
            } else {
                saveTransaction(previousTransaction, updatedTransaction, listener, budgetCallback);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionDetailModelV2  onSaveTransaction");
        }
    }

    /**
     * Shows a blocking dialog and uploads the image on this thread, then saves on the UI thread.
     */
    public class UploadImageThread extends Thread {

        /**
         * Created while the thread object is being constructed, so the dialog is built on the
         * thread that calls onSaveTransaction.
         */
        public final LoadingDialog progressDialog = new LoadingDialog(context);

        public FinanceTransaction transaction;
        public FinanceTransaction transactionToSave;
        public TransactionSaveListener saveListener;
        public BudgetCallback budgetCallback;

        public UploadImageThread(
                FinanceTransaction transaction,
                FinanceTransaction transactionToSave,
                TransactionSaveListener saveListener,
                BudgetCallback budgetCallback
        ) {
            this.transaction = transaction;
            this.transactionToSave = transactionToSave;
            this.saveListener = saveListener;
            this.budgetCallback = budgetCallback;
        }


        private void showProgress() {
            try {
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "UploadImageThread run");
            }

        }

        private void finishUpload() {
            try {
                progressDialog.dismiss();
                saveTransaction(transaction, transactionToSave, saveListener, budgetCallback);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "UploadImageThread run");
            }
        }

        @Override
        public void run() {
            super.run();
            try {
                if ((Activity) context != null) {
                    ((Activity) context).runOnUiThread(() -> {
                        showProgress();
                    });

                }

                ImageUploadResult uploadResult = new ImageUploader().upload(
                        UserSettings.getUserId(),
                        transactionToSave.getImageAttachBitmap(),
                        CommonEnum.ImageSource.ImageAttach.getValue()
                );

                // Counts as success only when the result message equals "Success", ignoring case.
                // The returned image name is stored on transactionToSave before saving.
                if (uploadResult != null && uploadResult.getResultMessage().equalsIgnoreCase("Success")) {
                    String imageAttachName = uploadResult.getImageAttachName();
                    transactionToSave.setImageAttachName(imageAttachName);
                } else {
                    ((Activity) context).runOnUiThread(() -> {
                        showUploadError();
                    });
                }

                ((Activity) context).runOnUiThread(() -> {
                    finishUpload();
                });

            } catch (Exception ex) {
                CommonUtils.logException(ex, "UploadImageThread run");
            }
        }

        private void showUploadError() {
            CommonUtils.showToastError(context, context.getString(R.string.ErrorOccurred));
        }
    }

    public void setDataFromDebtLoan(FinanceTransaction transaction, IncomeExpenseCategory category, DebtLoanReportEntity dataType) {
        // The related person is set first because setDescriptionForCategory formats the debt/loan
        // description from it.
        transaction.setRelatedPerson(dataType.getRelatedPerson());
        setDescriptionForCategory(transaction, category);
        transaction.setIncomeExpenseCategory(category);
        transaction.setIncomeExpenseCategoryName(category.getIncomeExpenseCategoryName());
        transaction.setIncomeExpenseCategoryType(category.getIncomeExpenseCategoryType());
        transaction.setIncomeExpenseCategoryID(category.getIncomeExpenseCategoryID());
        transaction.setDictionaryKey(category.getDictionaryKey());

        // Unlike setCategoryOnTransaction, there is no BALANCE check here, and any kind other than
        // EXPENSE becomes INCOME.
        if (transaction.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
            transaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        } else {
            transaction.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
        }
    }

    /**
     * Posted through EventBus by sendEventNameChange, and always carries the non-null, normalized
     * new event name.
     */
    public static class EventNameChangedEvent {
        public String eventName;

        public EventNameChangedEvent(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }
}
