/*
 * Presents the recurring records that have fallen due and turns them into transactions.
 * getRecurringList groups the entries of RecurringCache.cachedRecurringList under day headers.
 * saveRecurring sends each checked entry to onRecurringChanged, which builds a transaction, checks
 * debt rules through validateDebtAndLoad and validateDebt, and may first insert a fee transaction.
 * After saving, onRecurringChanged calls onSaveCompleted to sync, raise category use counts and
 * move the record's last execute date forward. discardRecurring moves the dates forward without
 * saving; init must supply the context first, because the DAOs and dialogs are built from it.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.Recurring;
import com.cyretro.finance.model.WithPerson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import v2.mvp.base.activity.MISAFragmentActivity;
import org.greenrobot.eventbus.Subscribe;

public class RecurringRecordPresenter extends BasePresenter<RecurringRecordView, RecurringRecordModel> implements RecurringRecordPresenterContract {
    /**
     * Hàm kiểm tra chứng từ vay nợ đầu ngày, cuối ngày
     *
     * @param context:   context
     * @param financeTransaction: nghiệp vụ
     * @return: 1 hợp lệ,
     * -1 sai tiền tệ,
     * -2 số tiền sau giao dịch âm,
     * -3 số tiền sau giao dịch dương
     */
    public static int validateDebt(Context context, FinanceTransaction financeTransaction) {
        // Starts as valid; any caught exception is logged and also returns 1, so an internal
        // failure lets the transaction through.
        int errorCode = 1;
        try {
            TransactionDao transactionDao = new TransactionDao(context);
            String firstTransactionDate;
            // Stays 0 when the key is neither ThuNo nor TraNo; validateDebtAndLoad calls this
            // method only for those two keys.
            int iIncomexpenseCategoryTypeParent = 0;
            // xac dinh danh muc cha (loai)
            if (financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()) {
                // chứng từ trả lại tiền đi vay
                iIncomexpenseCategoryTypeParent = 59;
            }
            if (financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()) {
                // chứng từ thu nợ, nhận lại tiền cho vay
                iIncomexpenseCategoryTypeParent = 57;
            }

            // A null result means the DAO found no earlier record for this person and category up
            // to the transaction date, so there is nothing to reconcile and 1 is returned.
            firstTransactionDate = transactionDao.getOldestDebtRepaymentDate(financeTransaction.getRelatedPerson(), iIncomexpenseCategoryTypeParent, financeTransaction.getTransactionDate());
            if (firstTransactionDate == null) {
                return errorCode;
            }
            // kiểm tra transaction có tiền tệ khác hay không
            if (transactionDao.checkExistCurrencyForDebtOrRepayment(financeTransaction.getCurrencyCode(), iIncomexpenseCategoryTypeParent, financeTransaction.getRelatedPerson(), financeTransaction.getTransactionDate(), financeTransaction.getTransactionID())) {
                // amountNeedControl is the balance reported by the DAO for this person, category
                // type and currency from firstTransactionDate; the checks below add this
                // transaction's amount to it.
                double amountNeedControl = transactionDao.getCurrentDebtLoanAmount(financeTransaction.getRelatedPerson(), financeTransaction.getIncomeExpenseCategoryType(), financeTransaction.getTransactionID(), firstTransactionDate, financeTransaction.getCurrencyCode());
                if (financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()) {
                    // Example: a balance of -500 with an amount of 700 gives 200, which is above
                    // 0, so -3 is returned.
                    if ((amountNeedControl + financeTransaction.getAmount()) > 0) {
                        return errorCode = -3;
                    }
                }
                if (financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()) {
                    // Example: a balance of 300 with an amount of -400 gives -100, which is below
                    // 0, so -2 is returned.
                    if ((amountNeedControl + financeTransaction.getAmount()) < 0) {
                        return errorCode = -2;
                    }
                }
            } else {
                // A currency mismatch gives -1 without any amount check.
                errorCode = -1;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "Recurring_Record checkDebtAndLoadValidate");
        }
        return errorCode;
    }

    /**
     * Inserts a separate expense for the recurring item's fee and returns its new ID, or an empty
     * string when the insert fails; onRecurringChanged stores the result as the main transaction's
     * relationship ID.
     */
    public static String createFeeTransaction(Context context, Recurring item, Calendar nextExcuteDate) {
        TransactionDao transactionDao = new TransactionDao(context);
        // A new Calendar is used, so the caller's nextCal is not shifted; the caller still needs
        // it for the main transaction and the last execute date.
        Calendar ExecuteCal = Calendar.getInstance();
        // cộng thêm 3 giây
        ExecuteCal.setTime(nextExcuteDate.getTime());
        ExecuteCal.add(Calendar.SECOND, 3);
        FinanceTransaction transaction = new FinanceTransaction();
        // tạo nghiệp vụ chi cho phí giao dịch
        String feeTransactionID = UUID.randomUUID().toString();
        transaction.setTransactionID(feeTransactionID);
        transaction.setAccountID(item.getAccountID());
        transaction.setAccountName(item.getAccountName());
        // The fee is always stored as negative whatever its saved sign: 15 and -15 both become
        // -15.
        transaction.setAmount(-Math.abs(item.getFeeAmount()));
        transaction.setCurrencyCode(item.getCurrencyCode());
        transaction.setTransactionDate(ExecuteCal.getTime());
        transaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());

        // Transfers get a from-to description, and expenses get the title prefix only when they
        // have a description; every other type leaves the description unset.
        if (item.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
            transaction.setDescription(String.format(context.getString(R.string.transfer_description), item.getAccountName(), item.getToAccountName()));

        } else if (item.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
            if (!CommonUtils.isNullOrEmpty(item.getDescription())) {
                transaction.setDescription(String.format("%s: %s", context.getString(R.string.expense_transaction_title), item.getDescription()));
            }
        }

        // The fee uses the fee category, not the item's own category.
        transaction.setIncomeExpenseCategoryID(item.getFeeCategoryID());
        transaction.setExcludeReport(item.isExcludeReport());
        if (transactionDao.insertTransaction(transaction)) {
            return feeTransactionID;
        } else {
            return "";
        }
    }

    @Override
    public void onRecurringChanged(Recurring item) {
        try {
            TransactionDao transactionDao = new TransactionDao(context);
            // tạo nghiệp vụ
            FinanceTransaction financeTransaction = buildTransaction(item);
            Calendar cal = Calendar.getInstance();
            Calendar nextCal = Calendar.getInstance();
            nextCal.setTime(item.getNextExcuteDate());
            // Keeps the due date but takes the hour and minute from now; seconds and milliseconds
            // stay those of the due date. Example: due 10 March 00:00 and run at 14:25 gives 10
            // March 14:25.
            nextCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
            nextCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
            financeTransaction.setTransactionDate(nextCal.getTime());
            // kiem tra xem chú chứng từ này có tiền tệ giống với ng vay và ko bị lỗi âm tiền thì lưu
            if (validateDebtAndLoad(financeTransaction)) {
                // A fee applies only to non-income items with fee transfer on, a fee above 0 and a fee
                // category. The fee is inserted only once validation has passed.
                if (item.getTransactionType() != CommonEnum.MenuTransactionType.INCOME.getValue() && item.isFeeTransfer() && item.getFeeAmount() > 0 && !CommonUtils.isNullOrEmpty(item.getFeeCategoryID())) {
                    String relationshipID = createFeeTransaction(context, item, nextCal);
                    financeTransaction.setRelationshipID(relationshipID);
                }
                boolean isSaveTransaction = transactionDao.insertTransaction(financeTransaction);
                //save list participan
                boolean isSaveParticipan = true;
                // Participants are saved only for lists of two or more people; one person or none
                // counts as a successful save.
                if (financeTransaction.getWithPersonList() != null && financeTransaction.getWithPersonList().size() >= 2) {
                    List<WithPerson> withPersonList = CommonUtils.getWithPersonListToSave(financeTransaction.getWithPersonList());
                    isSaveParticipan = CommonUtils.saveListWithPerson(context, withPersonList, financeTransaction.getTransactionID());
                }
                // Only when both saves succeed does the record move forward; otherwise a warning
                // toast is shown and onSaveCompleted is not called.
                if (isSaveTransaction && isSaveParticipan) {
                    transactionDao.raiseTransactionDataChangedBroadcast(CommonEnum.DataChangeAction.Change);
                    // The stored last execute date is the adjusted time, not the raw due date.
                    item.setLastExcuteDate(CommonUtils.formatDateTime(nextCal.getTime()));
                    this.onSaveCompleted(item);
                } else {
                    CommonUtils.showToastWarning(context, context.getString(R.string.error_execute));
                }
            }
        } catch (Exception e) {
            // A failed validation exits without a toast, because validateDebtAndLoad has already
            // shown its dialog.
            CommonUtils.logException(e, "RecurringRecordPresenter  doWriteRecurringToTransaction");

        }
    }


    /**
     * Shows a warning dialog for each failing code and returns false. The casts require the
     * context to be a MISAFragmentActivity, and any exception is logged and leaves the result
     * true.
     */
    public final boolean validateDebtAndLoad(FinanceTransaction financeTransaction) {
        boolean isValidate = true;
        try {
            // trường hợp kiểm tra tiền tệ và lỗi âm
            int messageDebtAndLoanOldest = 1;
            // Only TraNo and ThuNo are checked; every other key keeps code 1 and passes.
            if (financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()
                    || financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()) {

                messageDebtAndLoanOldest = validateDebt(context, financeTransaction);

            }
            switch (messageDebtAndLoanOldest) {
                case 1:
                    // hợp lệ
                    break;
                case -2:
                    // số tiền sau giao dịch âm
                    CommonUtils.showWarningDialog((MISAFragmentActivity) context, context.getResources().getString(R.string.debt_loan_validate_common_error));
                    isValidate = false;
                    break;
                case -3:
                    // số tiền sau giao dịch dương
                    CommonUtils.showWarningDialog((MISAFragmentActivity) context, context.getResources().getString(R.string.debt_loan_validate_error_borrowEnd));
                    isValidate = false;
                    break;
                case -1:
                    // sai tiền tệ
                    if (financeTransaction.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue()) {
                        CommonUtils.showWarningDialog((MISAFragmentActivity) context, context.getResources().getString(2131886196));
                    } else {
                        CommonUtils.showWarningDialog((MISAFragmentActivity) context, context.getResources().getString(2131886195));
                    }
                    isValidate = false;
                    break;
                // validateDebt returns only 1, -1, -2 or -3, so this branch is never taken with
                // its results.
                default:
                    break;
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "Recurring_Record checkDebtAndLoad");
        }
        return isValidate;
    }

    /**
     * Copies the recurring item's fields into a new transaction with a fresh random ID; the caller
     * sets the transaction date afterwards.
     */
    public final FinanceTransaction buildTransaction(Recurring item) {
        FinanceTransaction transaction = new FinanceTransaction();
        transaction.setTransactionID(UUID.randomUUID().toString());
        transaction.setAccountID(item.getAccountID());
        transaction.setAccountName(item.getAccountName());
        // expenser va tranfer la am tienf
        if (item.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue() || item.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
            // Example: an amount of 200 or -200 becomes -200 for a transfer or expense, and 200
            // for any other type.
            transaction.setAmount(-Math.abs(item.getAmount()));
        } else {
            transaction.setAmount(Math.abs(item.getAmount()));
        }

        transaction.setCurrencyCode(item.getCurrencyCode());
        transaction.setCurrencySymbol(item.getSymbol());
        transaction.setDictionaryKey(item.getDictionaryKey());
        transaction.setEventName(item.getEventName());
        transaction.setIncomeExpenseCategoryID(item.getIncomeExpenseCategoryID());
        transaction.setIncomeExpenseCategoryName(item.getIncomeExpenseCategoryName());
        transaction.setIncomeExpenseCategoryType(item.getIncomeExpenseCategoryType());
        transaction.setPayee(item.getPayee());
        transaction.setGiver(item.getGiver());
        transaction.setRelatedPerson(item.getRelatedPerson());
        transaction.setDescription(item.getDescription());
        transaction.setTransactionType(item.getTransactionType());
        transaction.setToAccountID(item.getToAccountID());
        transaction.setFCAmount(item.getFCAmount());
        transaction.setWithPersonList(item.getWithPersonList());
        transaction.setExcludeReport(item.isExcludeReport());
        return transaction;
    }

    /**
     * Runs after a successful save: it starts a sync, raises category use counts, stores the new
     * last execute date and refreshes the lists. Any exception is logged and stops the remaining
     * steps.
     */
    public final void onSaveCompleted(Recurring mData) {
        try {
            // tự đồng bộ khi ch thêm mới recurring
            SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
            // Use counts rise only when the key is neither ChoVay nor TraNo and a category ID is
            // set; the parent category, when it has one, is counted too.
            if (mData.getDictionaryKey() != CommonEnum.DebtLoanType.ChoVay.getValue() && mData.getDictionaryKey() != CommonEnum.DebtLoanType.TraNo.getValue() && mData.getIncomeExpenseCategoryID() != null && mData.getIncomeExpenseCategoryID().length() > 0) {
                //tangw so lan xuat hien cho ccá danh mucj
                SQLiteIncomeExpenseCategory sqLiteIncomeExpenseCategory = new SQLiteIncomeExpenseCategory(context);
                IncomeExpenseCategory itemCategory = sqLiteIncomeExpenseCategory.getCategoryById(mData.getIncomeExpenseCategoryID());
                if (itemCategory != null) {
                    sqLiteIncomeExpenseCategory.updateUseCountById(itemCategory.getIncomeExpenseCategoryID());
                    if (!CommonUtils.isNullOrEmpty(itemCategory.getIncomeExpenseCategoryParentID()))
                        sqLiteIncomeExpenseCategory.updateUseCountById(itemCategory.getIncomeExpenseCategoryParentID());
                }
            }
            SQLiteRecurring budgetDao = new SQLiteRecurring(context);
            // The refresh, the list rebuild and the success toast all depend on this update
            // succeeding.
            boolean isUpdateRecurring = budgetDao.updateLastExecuteDate(mData);
            if (isUpdateRecurring) {
                budgetDao.raiseDataChangedBroadcast();
                CommonUtils.buildRecurringListToSave(context);
                // Asks the model to recompute, with showResult as the callback that passes the
                // result to the view.
                setSaving(true);
                CommonUtils.showToastSuccess((MISAFragmentActivity) context, context.getString(R.string.save_data_success));

            }
            // Only expense records call runInBackground.
            if (mData.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                CommonUtils.runInBackground(context);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRecordPresenter  saveCompleted");

        }
    }

    /**
     * Calls the base handler first, then tells the view to refresh for any non-null event.
     */
    @Subscribe
    public void onEvent(RecurringRecordModel.RecordChangedEvent event) {
        super.onEvent(event);
        if (event != null) {
            view.onDataChanged();
        }
    }

    public RecurringRecordPresenter(RecurringRecordView view) {
        super(view);
    }

    /**
     * Must run before any method that builds a DAO or shows a dialog, since they all read the
     * context set here.
     */
    public void init(Context context) {
        setContext(context);
    }

    /**
     * The due records of RecurringCache, newest first as the cache keeps them, each day led by a
     * RecurringDateHeader.
     */
    public List<Recurring> getRecurringList() {
        List<Recurring> list = new ArrayList<>();
        // Days are compared as yyyyMMdd strings, so items on the same day at different times share
        // one header. Example: items due on the 5th, 5th and 6th give header 5, item, item, header
        // 6, item; a day that comes back after another day would get a second header.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        String lastDay = null;
        for (Recurring item : RecurringCache.cachedRecurringList) {
            String day = dayFormat.format(item.getNextExcuteDate());
            if (!day.equals(lastDay)) {
                list.add(new RecurringDateHeader(item.getNextExcuteDate()));
                lastDay = day;
            }
            list.add(item);
        }
        return list;
    }

    /**
     * Writes each checked due record as a transaction.
     */
    public void saveRecurring() {
        // Loops over a copy, so changes made to the cached list during saving cannot break this
        // iteration.
        for (Recurring item : new ArrayList<>(RecurringCache.cachedRecurringList)) {
            if (item.isIsAlreadyToSave()) {
                onRecurringChanged(item);
            }
        }
    }

    /**
     * Skips the due records without writing them: each one's last execute date moves on to its
     * due date, so it is not offered again.
     */
    public void discardRecurring() {
        try {
            SQLiteRecurring budgetDao = new SQLiteRecurring(context);
            for (Recurring item : RecurringCache.cachedRecurringList) {
                // Update results are not checked; the cache is cleared even if some updates fail.
                budgetDao.updateLastExecuteDate(item);
            }
            // The cache is emptied before the broadcast, so listeners see no due records.
            RecurringCache.cachedRecurringList.clear();
            budgetDao.raiseDataChangedBroadcast();
            CommonUtils.buildRecurringListToSave(context);
        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringRecordPresenter  discardRecurring");
        }
    }

    private void showResult(List recurringList, HashMap result) {
        view.onRecurringLoaded(recurringList, result);
    }

    @Override
    public RecurringRecordModel createModel() {
        return new RecurringRecordModel();
    }

    @Override
    public void setSaving(boolean notify) {
        // The model's result reaches the view through showResult and onRecurringLoaded.
        model.setSaving(notify, this::showResult);
    }
}
