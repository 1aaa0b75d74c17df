/*
 * Edits, saves and deletes a recurring transaction and keeps its exchange-rate preview current.
 * onChangeDataAmount writes the entered amounts into the Recurring and then either computes a
 * foreign amount through calculateExchangeApproximate or posts a rate message; both reach
 * listeners as events on the default EventBus. saveRecurringTransfer normalises and writes the
 * record in validateAndSave. onSaveCompleted then cancels the previous reminder held in
 * currentRecurring and schedules a new one. The static isFromRecord and isFromDialog flags on
 * RecurringExpenseIncomeActivity decide whether changes go to SQLite or to the RecurringCache
 * lists. onChangeDataAmount, deleteRecurring and saveRecurringTransfer log exceptions instead of
 * throwing them.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.Recurring;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.ui.recurring.RecurringExpense_Income.RecurringExpenseIncomeActivity;
import org.greenrobot.eventbus.EventBus;

public class RecurringTransferModel extends BaseModel {

    /**
     * Set by removeRecurring and by the non-record Edit path of validateAndSave; onSaveCompleted
     * reads it only in Edit mode.
     */
    public Recurring currentRecurring = null;

    /**
     * params must hold a Recurring, the auto-calculated field and the foreign-amount field, in
     * that order; a missing or mistyped entry throws and is only logged. The edit field's type
     * picks the amount source. Type 0 negates the typed amount and reads fcAmount, type 1 takes
     * the negated auto-calculated value, and any other type uses 0.
     */
    public void onChangeDataAmount(double amount, CustomEditTextMoneyV2 edtAmount, Object... params) {
        try {
            Recurring recurring = (Recurring) params[0];
            CustomEditTextMoneyV2 edtAutoCal = (CustomEditTextMoneyV2) params[1];
            CustomEditTextMoneyV2 edtFCAmount = (CustomEditTextMoneyV2) params[2];
            double fcAmount = 0;
            if (edtAmount.getType() == 0) {
                amount = 0 - amount;
                fcAmount = edtFCAmount.getAmontValue();
            } else {
                if (edtAmount.getType() == 1) {
                    amount = 0 - edtAutoCal.getAmontValue();
                } else {
                    amount = 0;
                }
            }
            // Nothing is written when an account or currency is missing, or when both currency
            // codes match ignoring case.
            if (recurring.getAccountID() == null || recurring.getToAccountID() == null || recurring.getCurrencyCode() == null || recurring.getToCurrencyCode() == null || (recurring.getCurrencyCode().equalsIgnoreCase(recurring.getToCurrencyCode()))) {
                return;
            }
            recurring.setAmount(amount);
            recurring.setFCAmount(edtFCAmount.getAmontValue());
            if (edtAmount.getType() == 0) {
                if (recurring.getAmount() != amount && recurring.getAmount() == 0) {
                    return;
                }
                // If the stored FC amount differs from fcAmount, the rate is derived from the
                // record's own FCAmount/|Amount| ratio (true). Otherwise it is looked up for the
                // currency pair (false). The amount is always passed as a positive value.
                if (recurring.getFCAmount() != fcAmount) {
                    recurring.setFCAmount(fcAmount);
                    calculateExchangeApproximate(true, Math.abs(amount), recurring);
                } else {
                    calculateExchangeApproximate(false, Math.abs(amount), recurring);
                }
            } else {
                if (edtAmount.getType() == 1) {
                    // Returning here keeps the rate division below from dividing by zero.
                    if (recurring.getAmount() == 0) {
                        return;
                    }
                    double exchangeRate = recurring.getFCAmount() / Math.abs(recurring.getAmount());
                    String exchangeRateStr = CommonUtils.formatDoubleToString(exchangeRate);
                    String currencyCode = String.format("%s", recurring.getCurrencyCode());
                    String toCurrencyCode = String.format("%s", recurring.getToCurrencyCode());
                    String exchangeRateString;
                    String currencyExchange = recurring.getCurrencyCode() + "-" + recurring.getToCurrencyCode();
                    // Example: a rate of 0.00004 gives 1/0.00004 = 25000, and the codes are
                    // swapped so the text reads "1 <to> ≈ 25000 <from>". For the VND-VGO pair, in
                    // either order, the inverse also goes through roundToThousands.
                    if (exchangeRate != 0 && CommonUtils.roundDouble(exchangeRate, 6) == 0.0) {
                        // Tỷ giá quá nhỏ thì hiển thị theo chiều ngược lại
                        double exchange = 1 / exchangeRate;
                        if ("VND-VGO".compareToIgnoreCase(currencyExchange) == 0 || "VGO-VND".compareToIgnoreCase(currencyExchange) == 0) {
                            exchange = CommonUtils.roundToThousands(exchange);
                        }
                        currencyCode = String.format("%s", recurring.getToCurrencyCode());
                        exchangeRateStr = CommonUtils.formatDoubleToString(exchange);
                        toCurrencyCode = String.format("%s", recurring.getCurrencyCode());
                        exchangeRateString = String.format("%s %s", exchangeRateStr, toCurrencyCode);
                    } else {
                        exchangeRateString = String.format("%s %s", exchangeRateStr, toCurrencyCode);
                    }
                    // The message joins a string-resource label, the base code and the rate text,
                    // e.g. "<label> 1 EUR ≈ 1.1 USD". It is posted as a MessageEvent, and
                    // calculateExchangeApproximate is not called on this path.
                    exchangeRateStr = String.format("%s 1 %s \u2248 %s", context.getResources().getString(2131887547), currencyCode, exchangeRateString);
                    EventBus.getDefault().post(new MessageEvent(exchangeRateStr));
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringTransferModel  OnChangeDataAmount");
        }
    }

    /**
     * onConfirm runs only when removeRecurring returns true; otherwise an error toast is shown and
     * the callback is not called.
     */
    public void deleteRecurring(Recurring recurring, Callback callback) {
        try {
            boolean deleted = removeRecurring(recurring);
            if (deleted) {
                callback.onConfirm();
            } else {
                CommonUtils.showToastError(context, context.getResources().getString(2131886658));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringTransferModel  deleteRecurring");
        }
    }

    public final boolean removeRecurring(Recurring recurring) {
        Boolean success = true;
        // Outside the dialog flow, the stored row is loaded into currentRecurring and its reminder
        // is cancelled first. A failure there is logged, the database delete still runs, and its
        // result is returned.
        if (!RecurringExpenseIncomeActivity.isFromDialog) {
            SQLiteRecurring budgetDao = new SQLiteRecurring(context);
            try {
                currentRecurring = budgetDao.getById(recurring.getRecurringID());

                RecurringCacheHelper.cancelReminder(context, currentRecurring);

            } catch (Exception ex) {
                CommonUtils.logException(ex, "Xóa thông báo nhắc trước thu chi định kỳ");
            }
            success = budgetDao.deleteById(recurring.getRecurringID());
        } else {
            //Xóa trong cache
            for (Iterator<Recurring> iterator = RecurringCache.cachedRecurringList.iterator(); iterator.hasNext(); ) {
                Recurring r = iterator.next();
                if (recurring.getRecurringID().equals(r.getRecurringID())) {
                    // Remove the current element from the iterator and the list.
                    iterator.remove();
                }
            }
        }
        // In the dialog flow success stays true. Every cached entry with an equal ID is removed
        // through iterator.remove(), which lets the list shrink mid-loop, and true is returned
        // even if nothing matched.
        return success;
    }

    /**
     * Runs validateAndSave and, on success, onSaveCompleted. A false result shows an error toast,
     * and anything thrown, such as an out-of-range transaction type, is logged.
     */
    public void saveRecurringTransfer(Recurring recurring, CommonEnum.AddEditMode mode) {
        try {
            boolean saved = validateAndSave(recurring, mode);
            if (saved) {
                onSaveCompleted(recurring, mode);
            } else {
                CommonUtils.showToastError(context, context.getResources().getString(2131886658));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringTransferModel  doSaveRecurringTransfer");
        }
    }

    /**
     * Normalises the record by transaction type, then writes it. The "ChangeMode" setting forces
     * Add. Add and Clone both get a fresh random UUID and are inserted as a new record. Any mode
     * other than Add, Clone and Edit returns false.
     */
    public final Boolean validateAndSave(Recurring recurring, CommonEnum.AddEditMode mode) {
        Boolean success = false;
        SQLiteRecurring budgetDao = new SQLiteRecurring(context);
        if (SettingsCache.getInstance().getBoolean("ChangeMode")) {
            mode = CommonEnum.AddEditMode.Add;
        }
        if (mode == CommonEnum.AddEditMode.Add || mode == CommonEnum.AddEditMode.Clone) {
            recurring.setRecurringID(UUID.randomUUID().toString());
        }
        // The stored transaction type is used as an index into MenuTransactionType.values(); an
        // out-of-range value throws before anything is written.
        CommonEnum.MenuTransactionType type = CommonEnum.MenuTransactionType.values()[recurring.getTransactionType()];
        switch (type) {
            case EXPENSE:
                recurring.setGiver("");
                recurring.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
                // For debt keys ChoVay and TraNo, the related person is kept and event name and
                // payee are cleared; any other key clears the related person instead. A positive
                // amount is flipped, e.g. 50 becomes -50, so an expense is stored as zero or
                // negative.
                if (recurring.getDictionaryKey() != CommonEnum.DebtLoanType.ChoVay.getValue() && recurring.getDictionaryKey() != CommonEnum.DebtLoanType.TraNo.getValue()) {
                    recurring.setRelatedPerson("");
                } else {
                    recurring.setEventName("");
                    recurring.setPayee("");
                }
                if (recurring.getAmount() > 0) {
                    recurring.setAmount(-Math.abs(recurring.getAmount()));
                }
                break;
            case INCOME:
                recurring.setPayee("");
                // Mirrors the expense rules for keys ThuNo and DiVay, with giver cleared instead
                // of payee. A negative amount is made positive, e.g. -50 becomes 50.
                if (recurring.getDictionaryKey() != CommonEnum.DebtLoanType.ThuNo.getValue() && recurring.getDictionaryKey() != CommonEnum.DebtLoanType.DiVay.getValue()) {
                    recurring.setRelatedPerson("");
                } else {
                    recurring.setEventName("");
                    recurring.setGiver("");
                }
                recurring.setTransactionType(CommonEnum.MenuTransactionType.INCOME.getValue());
                if (recurring.getAmount() < 0) {
                    recurring.setAmount(Math.abs(recurring.getAmount()));
                }
                break;
            case TRANSFER:
                // Transfers have their person, event and category fields blanked. The amount
                // expression Math.abs(-Math.abs(x)) yields |x|, e.g. -30 becomes 30.
                recurring.setEventName("");
                recurring.setRelatedPerson("");
                recurring.setPayee("");
                recurring.setGiver("");
                recurring.setIncomeExpenseCategoryName("");
                recurring.setIncomeExpenseCategoryID("");
                recurring.setTransactionType(CommonEnum.MenuTransactionType.TRANSFER.getValue());
                recurring.setAmount(Math.abs(-Math.abs(recurring.getAmount())));
                break;
            default:
                break;
        }
        // An edit from a record writes only to RecurringCache: cachedRecords, or cachedRecurringList
        // in the dialog flow. Otherwise the old row is kept in currentRecurring before the update,
        // for reminder cancellation.
        switch (mode) {
            case Clone:
            case Add:
                success = budgetDao.insertRecurring(recurring);
                break;
            case Edit:
                //TRƯỜNG HỢP SỬA TỪ BẢN GHI
                if (RecurringExpenseIncomeActivity.isFromRecord) {
                    if (!RecurringExpenseIncomeActivity.isFromDialog) {
                        success = editRecurringRecord(recurring);
                    } else {
                        success = editRecurringDialog(recurring);
                    }
                } else {
                    // Reading the row after updateRecurring would return the updated values
                    // instead of the old ones.
                    currentRecurring = budgetDao.getById(recurring.getRecurringID());
                    success = budgetDao.updateRecurring(recurring);
                }
                break;
            default:
                break;
        }
        return success;
    }

    /**
     * Matches cached entries by RecurringIDTemp ignoring case and copies the new values into each
     * match. Returns true if at least one entry matched, and false for a null or empty list. A
     * cached entry with a null temp ID throws; that exception is logged and the result so far is
     * returned.
     */
    public boolean editRecurringDialog(Recurring recurring) {
        boolean success = false;
        try {
            if (RecurringCache.cachedRecurringList != null && RecurringCache.cachedRecurringList.size() > 0) {
                for (Recurring r : RecurringCache.cachedRecurringList) {
                    if (r.getRecurringIDTemp().equalsIgnoreCase(recurring.getRecurringIDTemp())) {
                        //Set lại tất các các trường cho giá trị mới
                        copyRecurring(r, recurring);
                        success = true;
                    }
                }
            }
            return success;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringTransferModel  editRecurringDialog");
        }
        return success;

    }

    /**
     * Works like editRecurringDialog, but over cachedRecords and matched by RecurringID ignoring
     * case.
     */
    public boolean editRecurringRecord(Recurring recurring) {
        boolean success = false;
        try {
            if (RecurringCache.cachedRecords != null && RecurringCache.cachedRecords.size() > 0) {
                for (Recurring r : RecurringCache.cachedRecords) {
                    if (r.getRecurringID().equalsIgnoreCase(recurring.getRecurringID())) {
                        //Set lại tất các các trường cho giá trị mới
                        copyRecurring(r, recurring);
                        success = true;
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringTransferModel  editRecurringRecord");
        }

        return success;
    }

    public final void buildTypeRecurrings(Recurring recurring) {
        ArrayList<Recurring> recurrings = new ArrayList<>();
        Recurring recurringExpense = new Recurring(CommonEnum.MenuTransactionType.EXPENSE.getValue(), recurring.getEventName());
        Recurring recurringIncome = new Recurring(CommonEnum.MenuTransactionType.INCOME.getValue(), recurring.getEventName());
        Recurring recurringTransfer = new Recurring(CommonEnum.MenuTransactionType.TRANSFER.getValue(), recurring.getEventName());
        recurrings.add(recurringExpense);
        recurrings.add(recurringIncome);
        recurrings.add(recurringTransfer);
    }

    /**
     * The old reminder is cancelled only in Edit mode when currentRecurring is set, then one is
     * scheduled for the saved record. Reminder errors are logged, and SaveCompletedEvent is posted
     * either way.
     */
    public final void onSaveCompleted(Recurring recurring, CommonEnum.AddEditMode mode) {
        buildTypeRecurrings(recurring);
        try {
            //TRƯỜNG HỢP SỬA LẠI THÌ XÓA ĐI THÔNG BÁO CŨ
            if (mode == CommonEnum.AddEditMode.Edit && currentRecurring != null) {
                RecurringCacheHelper.cancelReminder(context, currentRecurring);
            }

            //Lấy lại thông báo (nếu có);
            RecurringCacheHelper.scheduleReminder(context, recurring);

        } catch (Exception e) {
            CommonUtils.logException(e, "RecurringExpenseIncomeModel  saveCompleted");
        }

        EventBus.getDefault().post(new SaveCompletedEvent());
    }

    /**
     * Copies the listed fields from newRecurring into recurring in place. RecurringID and
     * RecurringIDTemp are left as they are, so the cached object keeps its identity and every
     * holder of it sees the new values.
     */
    public final void copyRecurring(Recurring recurring, Recurring newRecurring) {

        //Lấy giá trị tài khoản
        recurring.setAccountID(newRecurring.getAccountID());
        recurring.setAccountName(newRecurring.getAccountName());

        //Lấy giá trị số tiền
        recurring.setAmount(newRecurring.getAmount());

        //Lấy giá trị tiền tệ
        recurring.setCurrencyCode(newRecurring.getCurrencyCode());

        //Lấy giá trị diễn gỉai
        recurring.setDescription(newRecurring.getDescription());

        //Lấy giá trị sự kiện
        recurring.setDictionaryKey(newRecurring.getDictionaryKey());
        recurring.setEventName(newRecurring.getEventName());

        //Lấy giá trị khoản thu chi
        recurring.setIncomeExpenseCategoryID(newRecurring.getIncomeExpenseCategoryID());
        recurring.setIncomeExpenseCategoryName(newRecurring.getIncomeExpenseCategoryName());
        recurring.setIncomeExpenseCategoryType(newRecurring.getIncomeExpenseCategoryType());

        //Lấy giá trị người chỉ
        recurring.setPayee(newRecurring.getPayee());

        //Lấy giá trị người nộp
        recurring.setGiver(newRecurring.getGiver());

        recurring.setRelatedPerson(newRecurring.getRelatedPerson());

        //Lấy giá trị biểu tượng
        recurring.setSymbol(newRecurring.getSymbol());

        //Lấy giá trị loại hình thu chi
        recurring.setTransactionType(newRecurring.getTransactionType());

        //Lấy giá trị tài khoản chuyển
        recurring.setToAccountID(newRecurring.getToAccountID());
        recurring.setToAccountName(newRecurring.getToAccountName());
        recurring.setFCAmount(newRecurring.getFCAmount());

        //Lấy giá trị phí chuyển tiền
        recurring.setFeeTransfer(newRecurring.isFeeTransfer());
        recurring.setFeeAmount(newRecurring.getFeeAmount());
        recurring.setFeeCategoryID(newRecurring.getFeeCategoryID());
        recurring.setFeeCategoryName(newRecurring.getFeeCategoryName());
    }

    /**
     * With isExchangeSame true, the rate is the record's FCAmount/|Amount|, or 0 if either is 0;
     * with false, it is looked up for the currency pair. The method ends by writing FCAmount and
     * Amount into the record and posting an ExchangeRateEvent.
     */
    public void calculateExchangeApproximate(boolean isExchangeSame, double amountExchange, Recurring recurring) {
        try {
            SQLiteExchangeRateDao rateProvider = new SQLiteExchangeRateDao(context);
            double exchangeRate = 0;
            if (!isExchangeSame) {
                exchangeRate = rateProvider.getExchangeRateFromTwoCurrency(recurring.getCurrencyCode(), recurring.getToCurrencyCode());
            } else {
                //Tính theo tỷ giá bản ghi;
                if (recurring.getFCAmount() == 0 || recurring.getAmount() == 0) {
                    exchangeRate = 0;
                } else {
                    exchangeRate = recurring.getFCAmount() / Math.abs(recurring.getAmount());
                }
            }

            String exchangeRateStr = CommonUtils.formatDoubleToString(exchangeRate);
            String currencyCode = String.format("%s", recurring.getCurrencyCode());
            String toCurrencyCode = String.format("%s", recurring.getToCurrencyCode());
            String exchangeRateString;
            String currencyExchange = recurring.getCurrencyCode() + "-" + recurring.getToCurrencyCode();
            String fromCurrencySymbol = CommonUtils.getCurrencySymbolByCode(context, recurring.getCurrencyCode());
            String toCurrencySymbol = CommonUtils.getCurrencySymbolByCode(context, recurring.getToCurrencyCode());
            if (fromCurrencySymbol.equalsIgnoreCase(toCurrencySymbol)) {
                if (exchangeRate != 0 && CommonUtils.roundDouble(exchangeRate, 6) == 0.0) {
                    double exchange = 1 / exchangeRate;
                    if ("VND-VGO".compareToIgnoreCase(currencyExchange) == 0 || "VGO-VND".compareToIgnoreCase(currencyExchange) == 0) {
                        exchange = CommonUtils.roundToThousands(exchange);
                    }
                    currencyCode = String.format("%s", recurring.getToCurrencyCode());
                    exchangeRateStr = CommonUtils.formatDoubleToString(exchange);
                    toCurrencyCode = String.format("%s", recurring.getCurrencyCode());
                    exchangeRateString = String.format("%s %s", exchangeRateStr, toCurrencyCode);
                } else {
                    exchangeRateString = String.format("%s %s", exchangeRateStr, toCurrencyCode);
                }
            } else {
                if (exchangeRate != 0 && CommonUtils.roundDouble(exchangeRate, 6) == 0.0) {
                    double exchange = 1 / exchangeRate;
                    if ("VND-VGO".compareToIgnoreCase(currencyExchange) == 0 || "VGO-VND".compareToIgnoreCase(currencyExchange) == 0) {
                        exchange = CommonUtils.roundToThousands(exchange);
                    }
                    currencyCode = String.format("%s", recurring.getToCurrencyCode());
                    exchangeRateStr = CommonUtils.formatDoubleToString(exchange);
                    toCurrencyCode = String.format("%s", recurring.getCurrencyCode());
                    exchangeRateString = String.format("%s %s", exchangeRateStr, toCurrencyCode);
                } else {
                    exchangeRateString = String.format("%s %s", exchangeRateStr, toCurrencyCode);
                }
            }
            exchangeRateStr = String.format("%s 1 %s \u2248 %s", context.getResources().getString(2131887547), currencyCode, exchangeRateString);
            // Example: amountExchange 100 at rate 1.1 gives about 110. With a looked-up rate and
            // VND as the target currency, the result is rounded to a whole number, e.g. 2300000.4
            // becomes 2300000.
            double fcAmount = amountExchange * exchangeRate;
            //check if FcAmount is VND
            if (!isExchangeSame && "VND".equalsIgnoreCase(recurring.getToCurrencyCode())) {
                //Làm tròn nếu là VND
                fcAmount = Math.round(fcAmount);
            }
            recurring.setFCAmount(fcAmount);
            // Amount is overwritten with amountExchange, which onChangeDataAmount passes through
            // Math.abs, so the stored amount becomes non-negative here.
            recurring.setAmount(amountExchange);
            EventBus.getDefault().post(new ExchangeRateEvent(exchangeRateStr, fcAmount));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecurringTransferModel  getExchangeRateAndCalculateApproximate");
        }
    }

    /**
     * Invoked by deleteRecurring after a successful removal.
     */
    public interface Callback {
        void onConfirm();
    }

    /**
     * message is the rate text and amount the newly computed FC amount.
     */
    public static class ExchangeRateEvent {
        public String message;
        public double amount;

        public ExchangeRateEvent(String message, double amount) {
            this.message = message;
            this.amount = amount;
        }
    }

    /**
     * Carries only the rate text, posted when the auto-calculated field type drives the display.
     */
    public static class MessageEvent {
        public String message;

        public MessageEvent(String message) {
            this.message = message;
        }
    }

    /**
     * Posted by onSaveCompleted once validateAndSave has succeeded.
     */
    public static class SaveCompletedEvent {
        public SaveCompletedEvent() {
        }
    }


}
